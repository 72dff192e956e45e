package com.garvitro.hardapps.activity;

import android.app.Dialog;
import android.view.*;
import android.widget.TextView;
import com.garvitro.hardapps.*;
import com.garvitro.hardapps.util.SessionManagerUtil;
import in.myinnos.androidscratchcard.ScratchCard;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.util.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy mode: CLEAR clears no pixel
public class ScratchCardActivityTest extends QuizTestBase {
    private ScratchCardActivity a;
    private ScratchCard card; // 260 x 160 px; a finger clears a 40 px band
    private final int[] at = new int[2];
    private int coins;

    private void open() throws Exception {
        a = Robolectric.buildActivity(ScratchCardActivity.class).setup().get(); // by its intent
        ShadowLooper.idleMainLooper();
        card = a.findViewById(R.id.scratchCard);
        card.getLocationInWindow(at);
        coins = Integer.parseInt(((TextView) a.findViewById(R.id.textPoints)).getText().toString().split(" ")[0]);
    }

    private void touch(int action, int x, int y) {
        a.dispatchTouchEvent(obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    private int up() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) n++;
        return n;
    }

    @Test
    public void pastAFifthClaimNamesTheCoinsCreditsThemClosesAfterTheAd() throws Exception {
        open();
        assertTrue(coins >= 1 && coins <= 40);
        touch(ACTION_DOWN, 0, 20);
        touch(ACTION_MOVE, 130, 20); // 0.14 cleared
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0, up());
        touch(ACTION_MOVE, 260, 20); // 0.25
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(1, up());
        assertEquals("You have earned " + coins + " Coins", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        RouletteWheelActivityTest.claim(a);
        assertEquals(coins, new SessionManagerUtil(a).getPoint());
    }

    @Test
    public void fractionIsTheClearedShareAndMoreThanAFifthOpensTheClaim() throws Exception {
        open();
        List<Float> got = new ArrayList<>();
        card.setOnScratchListener((c, f) -> got.add(f));
        touch(ACTION_DOWN, 0, 80);
        touch(ACTION_MOVE, 260, 80);
        touch(ACTION_MOVE, 0, 80); // same band again
        assertEquals(0.25f, got.get(0), 0.02f);
        assertEquals(Arrays.asList(got.get(0), got.get(0)), got);
        a.onScratchListener.onScratch(card, 0.19f);
        assertEquals(0, up());
        a.onScratchListener.onScratch(card, 0.21f);
        assertEquals(1, up());
    }

    @Test
    public void scratchingOnWithTheClaimUpOpensNoSecondClaim() throws Exception {
        open();
        touch(ACTION_DOWN, 0, 20);
        for (int x = 0; x <= 260; x += 26) touch(ACTION_MOVE, x, 20);
        touch(ACTION_MOVE, 0, 60);
        assertEquals(1, up());
    }
}
