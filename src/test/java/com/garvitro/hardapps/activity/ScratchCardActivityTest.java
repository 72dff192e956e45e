/*
 * Robolectric tests of the scratch card screen. openScratchCard opens the screen, reads the coins
 * it offers and records where the card sits in the window. Touches are then sent in card
 * coordinates. The tests check the cleared fraction the card reports, that the claim dialog opens
 * once more than a fifth is cleared, and that only one claim is shown.
 */
package com.garvitro.hardapps.activity;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.util.SessionManagerUtil;

import in.myinnos.androidscratchcard.ScratchCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy mode: CLEAR clears no pixel
public class ScratchCardActivityTest extends QuizTestBase {

    private ScratchCardActivity screen;
    private ScratchCard card; // 260 x 160 px; a finger clears a 40 px band
    /**
     * Filled by getLocationInWindow and added to each touch, so touch() takes points relative to
     * the card.
     */
    private final int[] cardOrigin = new int[2];
    private int coins;

    /** Opens the scratch card screen and reads the coins it offers. */
    private void openScratchCard() throws Exception {
        screen = Robolectric.buildActivity(ScratchCardActivity.class).setup().get(); // by its intent
        ShadowLooper.idleMainLooper();
        card = screen.findViewById(R.id.scratchCard);
        card.getLocationInWindow(cardOrigin);
        TextView points = screen.findViewById(R.id.textPoints);
        // The first word of the points text is the number of coins offered.
        coins = Integer.parseInt(points.getText().toString().split(" ")[0]);
    }

    /** Sends a touch at a point of the card. */
    private void touch(int action, int x, int y) {
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cardOrigin[0] + x, cardOrigin[1] + y, 0));
    }

    /** The number of dialogs showing. */
    private int dialogsShowing() {
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing++;
            }
        }
        return showing;
    }

    @Test
    public void pastAFifthClaimNamesTheCoinsCreditsThemClosesAfterTheAd() throws Exception {
        openScratchCard();
        assertTrue(coins >= 1 && coins <= 40);
        touch(ACTION_DOWN, 0, 20);
        // One 40 px band across half the card clears about 0.14, below a fifth, so the card stays
        // and no dialog opens.
        touch(ACTION_MOVE, 130, 20); // 0.14 cleared
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0, dialogsShowing());
        touch(ACTION_MOVE, 260, 20); // 0.25
        // Past a fifth the card hides and a single claim dialog opens.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(1, dialogsShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You have earned " + coins + " Coins", message.getText());
        RouletteWheelActivityTest.claimCoins(screen);
        // The claimed coins are what the session now stores.
        assertEquals(coins, new SessionManagerUtil(screen).getPoint());
    }

    @Test
    public void fractionIsTheClearedShareAndMoreThanAFifthOpensTheClaim() throws Exception {
        openScratchCard();
        List<Float> fractions = new ArrayList<>();
        card.setOnScratchListener((scratchCard, fraction) -> fractions.add(fraction));
        // A full-width band through the middle covers 40 of 160 rows, about 0.25 of the card.
        touch(ACTION_DOWN, 0, 80);
        touch(ACTION_MOVE, 260, 80);
        touch(ACTION_MOVE, 0, 80); // same band again
        assertEquals(0.25f, fractions.get(0), 0.02f);
        // Going back over the same band clears nothing new, so both reported fractions are the
        // same.
        assertEquals(Arrays.asList(fractions.get(0), fractions.get(0)), fractions);
        // Calling the activity's listener with 0.19 and then 0.21 brackets the fifth: only 0.21
        // opens the claim.
        screen.onScratchListener.onScratch(card, 0.19f);
        assertEquals(0, dialogsShowing());
        screen.onScratchListener.onScratch(card, 0.21f);
        assertEquals(1, dialogsShowing());
    }

    @Test
    public void scratchingOnWithTheClaimUpOpensNoSecondClaim() throws Exception {
        openScratchCard();
        touch(ACTION_DOWN, 0, 20);
        // Steps of 26 px across the top band pass a fifth partway; the move into a second band
        // then scratches on while the claim is showing.
        for (int x = 0; x <= 260; x += 26) {
            touch(ACTION_MOVE, x, 20);
        }
        touch(ACTION_MOVE, 0, 60);
        assertEquals(1, dialogsShowing());
    }
}
