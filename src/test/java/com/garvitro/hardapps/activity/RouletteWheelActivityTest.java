/*
 * Robolectric tests of the reward wheel. A spin is run out by idling the main looper for 8 s;
 * settleSpin then checks that three things agree: the coins added to the session, the coins named
 * in the dialog, and the label and colour drawn under the pointer at the top centre of the wheel.
 * Native graphics mode is used so that drawing gives real pixels and text positions. claimCoins is
 * also shared with the scratch card tests.
 */
package com.garvitro.hardapps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.library.LuckyWheelView;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel is drawn
public class RouletteWheelActivityTest extends QuizTestBase {

    /**
     * Slot labels in wheel order; a win's index here is its slot and also its index into
     * R.array.wheel_colors.
     */
    private static final List<String> COINS = Arrays.asList("5 10 15 20 25 50 75 100 200 500".split(" "));

    private RouletteWheelActivity wheelScreen;

    @Test
    public void spinCreditsTheSlotClaimClosesAfterTheAdRewardHidesForTheDay() throws Exception {
        MainActivity main = launchToMain();
        View reward = main.findViewById(R.id.imgReward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        wheelScreen = next(RouletteWheelActivity.class);
        wheelScreen.findViewById(R.id.play).performClick();
        // A spin from play only lands in the first six slots, from 5 to 50 coins.
        assertTrue(settleSpin() < 6);
        claimCoins(wheelScreen);
        // The main screen is opened again so that the reward icon is checked after the day's spin.
        Activity mainAgain = StartApp.open(new Intent(main, MainActivity.class));
        assertEquals(View.INVISIBLE, mainAgain.findViewById(R.id.imgReward).getVisibility());
    }

    @Test
    public void eachTargetStopsUnderThePointerAndPaysItsCoinsSpinPicksFirstSix() throws Exception {
        wheelScreen = Robolectric.buildActivity(RouletteWheelActivity.class).setup().get();
        for (int target = 0; target < 10; target++) {
            ((LuckyWheelView) wheelScreen.findViewById(R.id.luckyWheel)).startLuckyWheelWithTargetIndex(target);
            // A spin forced to each of the ten targets must stop with that slot under the pointer.
            assertEquals(target, settleSpin());
        }
        for (int spin = 0; spin < 20; spin++) {
            wheelScreen.findViewById(R.id.play).performClick();
            assertTrue(settleSpin() < 6);
        }
    }

    /** Claim: the screen stays while the ad is up, then closes. */
    static void claimCoins(Activity screen) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Single tasks are run until the dialog closes, so the screen can be checked before
        // anything later is run.
        while (dialog.isShowing()) {
            ShadowLooper.runMainLooperOneTask();
        }
        assertFalse(screen.isFinishing());
        // Only once all remaining tasks have run does the screen finish.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    /** Runs the spin out: coins credited, named and drawn under the pointer agree; returns the slot. */
    private int settleSpin() {
        SessionManagerUtil session = new SessionManagerUtil(wheelScreen);
        int pointsBefore = session.getPoint();
        int spinsBefore = session.getIntDetail("count");
        // Eight seconds of looper time lets the spin finish and its dialog appear.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        String won = String.valueOf(session.getPoint() - pointsBefore);
        int slot = COINS.indexOf(won);
        // The gain must equal one of the slot amounts; the gain itself is the failure message.
        assertTrue(won, slot >= 0);
        // Each spin adds exactly one to the stored "count".
        assertEquals(spinsBefore + 1, session.getIntDetail("count"));
        TextView messageView = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        String message = messageView.getText().toString();
        assertTrue(message, message.contains(" " + won + " coins"));
        View wheel = wheelScreen.findViewById(R.id.luckyWheel);
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        float centre = wheel.getWidth() / 2f;
        StringBuilder underPointer = new StringBuilder();
        // A Canvas subclass catches each drawText call and maps its origin through the current
        // matrix to wheel coordinates. Text counts as under the pointer when it lies within 1 px
        // of the centre line and above the value of centre.
        wheel.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float[] point = {x, y};
                getMatrix().mapPoints(point);
                if (Math.abs(point[0] - centre) < 1 && point[1] < centre) {
                    underPointer.append(text);
                }
                super.drawText(text, x, y, paint);
            }
        });
        int slotColour = wheelScreen.getResources().getIntArray(R.array.wheel_colors)[slot];
        // The pixel at the horizontal centre, 70% of centre down from the top, falls inside the
        // slot under the pointer.
        int drawnColour = bitmap.getPixel((int) centre, (int) (centre * 0.7f));
        // Both sides are compared as one string, so a failure shows the label and the colour
        // together.
        assertEquals(won + " on " + slotColour, underPointer + " on " + drawnColour);
        return slot;
    }
}
