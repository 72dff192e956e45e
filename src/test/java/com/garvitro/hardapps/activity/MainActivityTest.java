/*
 * Robolectric tests that drive the main screen through drawer links, menu items, the reward icon
 * and back presses. Each test then checks which activity or intent follows, using helpers
 * inherited from QuizTestBase. Every test begins at the main screen via launchToMain, and screens
 * are compared by the texts StartApp.texts gathers from their windows.
 */
package com.garvitro.hardapps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends QuizTestBase {

    @Test
    public void drawerLinksOpenHowToPlayPrivacyAndTheStore() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.textHowToPlay).performClick();
        InstructionActivity howToPlay = next(InstructionActivity.class);
        // The how-to screen's whole window text is searched for the lifeline cost line, so the
        // check does not depend on which view holds it.
        assertTrue(StartApp.texts(howToPlay.getWindow().getDecorView()).toString().contains("Lifelines cost 4 coins"));
        // Up on the action bar must finish the how-to screen rather than start another one.
        shadowOf(howToPlay).clickMenuItem(android.R.id.home);
        assertTrue(howToPlay.isFinishing());

        main.findViewById(R.id.textRateTheApp).performClick();
        assertEquals("market://details?id=com.garvitro.hardapps", nextIntent().getDataString());
        main.findViewById(R.id.textShareTheApp).performClick();
        // Share starts a chooser: the intent actually shared is nested under EXTRA_INTENT and
        // carries the store link as EXTRA_TEXT.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.garvitro.hardapps", share.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.textMoreApps).performClick();
        assertTrue(nextIntent().getDataString().startsWith("market://search?q=pub:"));

        main.findViewById(R.id.textPrivacyPolicy).performClick();
        PrivacyPolicyActivity privacy = next(PrivacyPolicyActivity.class);
        // The expected text is the list of window texts in order: the title, the up button's
        // description, then the start of the policy body.
        assertTrue(StartApp.texts(privacy.getWindow().getDecorView()).toString().contains("Privacy Policy, [Navigate up], This app does not ask for your name"));
    }

    @Test
    public void settingsStartAndRewardOpenTheirScreens() throws Exception {
        MainActivity main = launchToMain();
        // Settings is an options-menu item, not a layout view, so it is clicked through the shadow
        // activity.
        shadowOf(main).clickMenuItem(R.id.imgSetting);
        next(SettingActivity.class);
        main.findViewById(R.id.imgStart).performClick();
        next(LevelActivity.class);
        main.findViewById(R.id.imgReward).performClick();
        next(RouletteWheelActivity.class);
    }

    @Test
    public void rewardIsHiddenOnceTodaysSpinIsUsedOrWithoutAutomaticTime() throws Exception {
        MainActivity main = launchToMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgReward).getVisibility());
        // A stored "count" of 1 marks today's spin as used; a new MainActivity is built so the
        // stored value is read again.
        new SessionManagerUtil(main).setIntDetail("count", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imgReward).getVisibility());

        new SessionManagerUtil(main).setIntDetail("count", 0);
        // With the spin unused but automatic time off, the reward still hides and a dialog is
        // shown whose button leads to the date settings.
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imgReward).getVisibility());
        clickDialogButton();
        assertEquals(Settings.ACTION_DATE_SETTINGS, nextIntent().getAction());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeItLeaves() throws Exception {
        MainActivity main = launchToMain();
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer slides shut as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Thirty frames of 16 ms each, about 480 ms in all, each drawing the window so the closing
        // animation can run to its end.
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; only the second back finishes the screen.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutConnectionPrivacyWaitsForRetry() throws Exception {
        MainActivity main = launchToMain();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored later in the test.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.textPrivacyPolicy).performClick();
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No internet connection"));
        // While offline the dialog's button starts nothing; once the network is restored, the same
        // button goes on to the privacy screen.
        clickDialogButton();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(manager).setActiveNetworkInfo(network);
        clickDialogButton();
        next(PrivacyPolicyActivity.class);
    }
}
