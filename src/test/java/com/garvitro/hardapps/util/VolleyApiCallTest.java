/*
 * Tests how VolleyApiCall handles failures, using real local sockets under Robolectric. call()
 * starts a server with a fixed status and body and sends one request from a freshly created
 * MainActivity. It then runs the main looper until a toast appears or about two seconds pass, and
 * the tests read the toast afterwards. The timeout test instead waits up to twenty seconds for the
 * progress dialog to close against a socket that never answers.
 */
package com.garvitro.hardapps.util;

import com.android.volley.NetworkDispatcher;
import com.garvitro.hardapps.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VolleyApiCallTest {

    /** Calls a server that answers every request with the given status and body. */
    private void call(final int status, final String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // The exact length is sent, so the client reads the whole body and then the end of the
            // response.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).create().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/getquiz";
            new VolleyApiCall(screen, url, null, false).callVolley(result -> { });
            // The loop runs at most 100 rounds of 20 ms, about two seconds. It ends early at the
            // first toast; when no toast comes, as for 401, it runs every round.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                // Volley delivers responses and errors on the main looper, so the looper has to be
                // run before a toast can appear.
                ShadowLooper.idleMainLooper();
            }
            // Calls share one queue: its four network threads, not four more each call.
            assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBadRequestShowsItsMessageAsAToast() throws Exception {
        call(400, "{\"response_message\":\"Level not found\"}");
        // For a 400 the toast text is the response_message field of the error body.
        assertEquals("Level not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnauthorisedAnswerShowsNoToast() throws Exception {
        call(401, "{\"response_message\":\"Denied\"}");
        // A 401 shows no toast, even though its body carries a response_message.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aServerThatNeverAnswersTimesOutAndHidesTheProgress() throws Exception {
        // Nothing ever calls accept, so the system queues the connection in the backlog of 5. The
        // request connects but gets no answer, and only a timeout can end it.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).create().get();
            new VolleyApiCall(screen, "http://127.0.0.1:" + silent.getLocalPort() + "/getquiz", null).callVolley(result -> { });
            // The loop waits while the latest dialog is showing, for up to twenty seconds.
            for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog().isShowing()
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
