/*
 * Tests what launching the app does: which screens open and what is left in the database and
 * session afterwards. launch() runs StartApp's launch and follow and reduces the screens to class
 * names, and each test checks that list plus the DatabaseHelper and SessionManagerUtil state read
 * after it. The first test launches twice in one test, so the second launch sees the levels,
 * questions and session values that the first one stored.
 */
package com.garvitro.hardapps.activity;

import android.app.Activity;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.bean.QuestionsListBean;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.database.DatabaseHelper;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends QuizTestBase {

    /** Class names of the screens that a launch opens, the launcher first. */
    private List<String> launch() throws Exception {
        List<String> names = new ArrayList<>();
        // follow keeps the launcher screen first and adds each screen it opens in the order they
        // were started, so the joined names read as the path a user sees.
        for (Activity screen : StartApp.follow(StartApp.launch())) {
            names.add(screen.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void firstLaunchSeedsLevelsDownloadsQuestionsAndOpensMainWithHowToPlay() throws Exception {
        // On a first launch InstructionActivity opens on top of MainActivity.
        assertEquals("[SplashActivity, MainActivity, InstructionActivity]", launch().toString());
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        List<SetLevelBean> levels = db.getAllLevel();
        // Ten levels are seeded; the checks below pin the coins of the first (0), second (15) and
        // tenth (150).
        assertEquals(10, levels.size());
        assertEquals(0, levels.get(0).coins);
        assertEquals(15, levels.get(1).coins);
        assertEquals(150, levels.get(9).coins);
        // Levels 1 and 3 each receive ten downloaded questions.
        assertEquals(10, db.getQuestions(20, 1).size());
        assertEquals(10, db.getQuestions(20, 3).size());

        // The second launch skips InstructionActivity. The level count stays at ten rather than
        // growing to twenty, so seeding is not repeated.
        assertEquals("[SplashActivity, MainActivity]", launch().toString());
        assertEquals(10, db.getAllLevel().size());
        assertEquals(10, db.getQuestions(20, 2).size());
    }

    @Test
    public void downloadStopsAtTheFirstQuestionAlreadyStored() throws Exception {
        QuestionsListBean stored = new QuestionsListBean();
        stored.id = "4";
        stored.level = "1";
        stored.question = "Stored before";
        stored.option_a = stored.option_b = stored.option_c = stored.option_d = "x";
        stored.right_answer = "A";
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // A question with id 4 for level 1 is stored before the app downloads anything.
        db.addQuestion(stored);
        launch();
        // Level 1 ends with four rows, the pre-stored one included, and level 2 with none, so
        // storing stopped when the download reached the stored question instead of skipping it.
        assertEquals(4, db.getQuestions(20, 1).size());
        assertEquals(0, db.getQuestions(20, 2).size());
    }

    @Test
    public void dailySpinCountResetsOnlyWhenTheStoredDateIsNotToday() throws Exception {
        SessionManagerUtil session = new SessionManagerUtil(RuntimeEnvironment.getApplication());
        // 01012000 is in the same ddMMyyyy pattern as the check below and names a past day, so
        // this launch must reset the count.
        session.setStringDetail("todaydate", "01012000");
        session.setIntDetail("count", 1);
        launch();
        assertEquals(0, session.getIntDetail("count"));
        assertEquals(new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date()), session.getStringDetail("todaydate"));
        // The stored date is now today, so the next launch has to leave this count at 1.
        session.setIntDetail("count", 1);
        launch();
        assertEquals(1, session.getIntDetail("count"));
    }

    @Test
    public void anAnswerThatIsNotJsonStillOpensMain() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // A length of 0 sends the body chunked, so its size need not be known in advance.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("<html>Down for maintenance</html>".getBytes("UTF-8"));
            }
        });
        broken.start();
        // With http.proxyHost on the loopback address, as StartApp.serve sets it, the app's
        // request reaches this server instead of the quiz server.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        try {
            // Even when the body is not JSON, the same three screens open as on a normal first
            // launch.
            assertEquals("[SplashActivity, MainActivity, InstructionActivity]", launch().toString());
        } finally {
            broken.stop(0);
        }
    }
}
