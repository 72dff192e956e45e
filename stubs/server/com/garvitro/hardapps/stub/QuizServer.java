// Stand-in for the game's quiz server (not rebuilt): answers POST /quizgame/api/index/getquiz/catid/5
// with stubs/server/questions.json, which already holds the whole answer body; anything else is 404.
package com.garvitro.hardapps.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class QuizServer {
    public static final String PATH = "/quizgame/api/index/getquiz/catid/5";
    /** Relative to the project root, the working directory when Maven runs. */
    public static final String QUESTIONS = "stubs/server/questions.json";

    private final HttpServer server;

    private QuizServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public static QuizServer start(int port) throws IOException {
        byte[] body = Files.readAllBytes(Paths.get(QUESTIONS));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, body));
        server.start();
        return new QuizServer(server);
    }

    // Through a proxy the request URI is the whole URL, so only its path is matched.
    private static void answer(HttpExchange ex, byte[] body) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod()) && PATH.equals(ex.getRequestURI().getPath())) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QuizServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Quiz server on 127.0.0.1:" + s.port());
    }
}
