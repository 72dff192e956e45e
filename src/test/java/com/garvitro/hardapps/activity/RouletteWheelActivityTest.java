package com.garvitro.hardapps.activity;

import android.content.Intent;
import android.graphics.*;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.garvitro.hardapps.*;
import com.garvitro.hardapps.library.LuckyWheelView;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel is drawn
public class RouletteWheelActivityTest extends QuizTestBase {
    private static final List<String> COINS = Arrays.asList("5 10 15 20 25 50 75 100 200 500".split(" "));
    private RouletteWheelActivity w;

    @Test
    public void spinCreditsTheSlotClaimClosesAfterTheAdRewardHidesForTheDay() throws Exception {
        MainActivity main = launchToMain();
        View reward = main.findViewById(R.id.imgReward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        w = next(RouletteWheelActivity.class);
        w.findViewById(R.id.play).performClick();
        assertTrue(settle() < 6);
        claim(w);
        assertEquals(View.INVISIBLE, StartApp.open(new Intent(main, MainActivity.class)).findViewById(R.id.imgReward).getVisibility());
    }

    @Test
    public void eachTargetStopsUnderThePointerAndPaysItsCoinsSpinPicksFirstSix() throws Exception {
        w = Robolectric.buildActivity(RouletteWheelActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            ((LuckyWheelView) w.findViewById(R.id.luckyWheel)).startLuckyWheelWithTargetIndex(i);
            assertEquals(i, settle());
        }
        for (int n = 0; n < 20; n++) {
            w.findViewById(R.id.play).performClick();
            assertTrue(settle() < 6);
        }
    }

    /** Claim: the screen stays while the ad is up, then closes. */
    static void claim(android.app.Activity a) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (d.isShowing()) ShadowLooper.runMainLooperOneTask();
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    /** Runs the spin out: coins credited, named and drawn under the pointer agree. */
    private int settle() {
        SessionManagerUtil s = new SessionManagerUtil(w);
        int points = s.getPoint(), count = s.getIntDetail("count");
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        String got = String.valueOf(s.getPoint() - points);
        int i = COINS.indexOf(got);
        assertTrue(got, i >= 0);
        assertEquals(count + 1, s.getIntDetail("count"));
        String m = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(m, m.contains(" " + got + " coins"));
        View v = w.findViewById(R.id.luckyWheel);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        float c = v.getWidth() / 2f;
        StringBuilder top = new StringBuilder();
        v.draw(new Canvas(b) {
            @Override
            public void drawText(String t, float x, float y, Paint p) {
                float[] q = {x, y};
                getMatrix().mapPoints(q);
                if (Math.abs(q[0] - c) < 1 && q[1] < c) top.append(t);
                super.drawText(t, x, y, p);
            }
        });
        assertEquals(got + " on " + w.getResources().getIntArray(R.array.wheel_colors)[i], top + " on " + b.getPixel((int) c, (int) (c * 0.7f)));
        return i;
    }
}
