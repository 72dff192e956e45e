package com.garvitro.hardapps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.garvitro.hardapps.activity.MainActivity;
import com.garvitro.hardapps.database.DatabaseHelper;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.stub.QuizServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a new phone: the quiz stand-in server up, and the app's database helper, which
 * outlives a test as a static, let go afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {

    protected QuizServer server;

    @Before
    public void startServer() throws Exception {
        server = StartApp.serve();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Launches the app as a user does and returns its main screen. */
    protected MainActivity launchToMain() throws Exception {
        for (Activity screen : StartApp.follow(StartApp.launch())) {
            if (screen instanceof MainActivity) {
                return (MainActivity) screen;
            }
        }
        throw new AssertionError("the main screen did not open");
    }

    /** Runs the main looper, then opens the screen started last, which must be of the given type. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(StartApp.open(intent));
    }

    /** Runs the main looper and returns the intent started last. */
    protected Intent nextIntent() {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Taps the button of the dialog shown last, as the app's own dialogs have one. */
    protected static void clickDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
