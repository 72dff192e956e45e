package com.garvitro.hardapps.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garvitro.hardapps.stub.QuizServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as a phone would. It brings up the quiz stand-in server
 * (reached through the JVM's proxy settings), launches the manifest's launcher activity twice, as a
 * first and a second launch, runs the main looper, hands each started intent on to the screen it
 * names and prints every screen reached with its visible texts.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        QuizServer server = serve();
        try {
            for (String launch : new String[]{"First launch", "Second launch"}) {
                System.out.println("== " + launch);
                for (Activity screen : follow(launch())) {
                    print(screen);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Sets the phone up and starts the quiz stand-in server and points the JVM's HTTP proxy at it. */
    public static QuizServer serve() throws Exception {
        // As on a phone out of the box, the date and time are set automatically.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        QuizServer server = QuizServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Opens the launcher activity that the manifest names, as the phone's launcher does. */
    public static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return open(intent);
    }

    /** Builds and shows the screen that an intent names. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper and hands each started intent on to the screen it names, waiting up to
     * ten seconds for the first (the download runs in the background) and until the screens have
     * been quiet for a moment after that; returns each screen shown, the last on top. Intents that
     * leave the app are printed.
     */
    public static List<Activity> follow(Activity first) throws Exception {
        List<Activity> screens = new ArrayList<>();
        screens.add(first);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The shadow hands back the most recent intent first; a screen started later is on top.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            if (started.isEmpty()) {
                Thread.sleep(20);
            }
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    System.out.println("-> leaves the app: " + next);
                } else {
                    screens.add(open(next));
                    end = System.currentTimeMillis() + 300;
                }
            }
        }
        return screens;
    }

    /** Prints a screen's visible texts, and those of the dialog shown last if it is still up. */
    public static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + (screen.isFinishing() ? ", closed" : "") + "]");
        System.out.println("  " + String.join(" | ", texts(screen.getWindow().getDecorView())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
    }

    /** The texts of the shown views under a view, in layout order; an image by its description. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.isShown() && view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
