/*
 * Drives the levels screen through Robolectric as a player would. Each test stores a coin balance,
 * opens the screen from the main screen, and compares a one-line state string after each tap.
 * state lays out the level list so that all ten rows exist. It then joins the header texts, the
 * stored coins, the database's unlocked count and one lock letter per row. clickLevel and
 * tapInDialog act on a row and on the latest dialog, and dialogTexts reads that dialog back.
 */
package com.garvitro.hardapps.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LevelActivityTest extends QuizTestBase {

    private LevelActivity screen;
    private RecyclerView levelList;

    /** Stores the coins, then opens the levels screen from the main screen. */
    private void openLevels(int coins) throws Exception {
        MainActivity main = launchToMain();
        // Coins are stored before the levels screen opens, so its header shows them.
        new SessionManagerUtil(main).setPoint(coins);
        main.findViewById(R.id.imgStart).performClick();
        screen = next(LevelActivity.class);
    }

    /** Header, coins and unlocked levels stored, rows L(ocked, cost shown) or U(nlocked). */
    private String state() {
        ShadowLooper.idleMainLooper();
        levelList = screen.findViewById(R.id.recyclerView);
        // Without a measure and layout the RecyclerView creates no child rows and getChildAt
        // returns null; the 9000 px height leaves room for all ten.
        levelList.measure(0, 0);
        levelList.layout(0, 0, 1000, 9000);
        View header = (View) screen.findViewById(R.id.textCoins).getParent();
        String summary = StartApp.texts(header) + " " + new SessionManagerUtil(screen).getPoint() + " "
                + screen.databaseHelper.unlockedLevel() + " ";
        for (int index = 0; index < 10; index++) {
            View row = levelList.getChildAt(index);
            ImageView lock = row.findViewById(R.id.lock);
            // A row counts as locked when its lock image came from the lock drawable, and the
            // assertion requires question_no to be shown exactly then.
            boolean locked = shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.lock;
            assertEquals(locked, row.findViewById(R.id.question_no).isShown());
            summary += locked ? "L" : "U";
        }
        return summary;
    }

    /** Clicks the given level; the dialog's texts. */
    private String clickLevel(int level) {
        // state runs first so the list is laid out and levelList is set before a row is clicked.
        state();
        levelList.getChildAt(level - 1).performClick();
        return dialogTexts();
    }

    /** The texts of the dialog shown last, or "" if it is closed. */
    private String dialogTexts() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is returned even after it is dismissed, so isShowing is what tells an
        // open dialog from a closed one.
        if (dialog.isShowing()) {
            return StartApp.texts(dialog.getWindow().getDecorView()).toString();
        }
        return "";
    }

    /** Taps a view in the dialog shown last. */
    private void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void listsLevelsAndAnUnlockedOneOpensPlay() throws Exception {
        openLevels(0);
        assertEquals("[Unlocked Level 0, 0] 0 0 LLLLLLLLLL", state());
        assertEquals("[Level 1, 0, Level 2, 15, Level 3, 20, Level 4, 30, Level 5, 45, Level 6, 60, Level 7, 75, Level 8, 90,"
                + " Level 9, 100, Level 10, 150]", StartApp.texts(levelList).toString());
        // Level 1 costs 0 coins, so its unlock dialog appears even with 0 coins; its Unlock button
        // is the textWatchNow view.
        assertEquals("[Unlock Level, Do you want to unlock this level by 0 coins?, Not Now, Unlock]", clickLevel(1));
        tapInDialog(R.id.textWatchNow);
        assertEquals("[Unlocked Level 1, 0] 0 1 ULLLLLLLLL", state());
        // An unlocked level opens no dialog and starts PlayActivity directly.
        assertEquals("", clickLevel(1));
        PlayActivity playScreen = next(PlayActivity.class);
        assertEquals("Level : 1", ((TextView) playScreen.findViewById(R.id.txtLevel)).getText());
    }

    @Test
    public void unlockTakesTheCostNotNowNothing() throws Exception {
        openLevels(35);
        // 35 coins cover level 2's cost of 15, and Not Now (textSkip) changes nothing.
        assertTrue(clickLevel(2).contains("Do you want to unlock this level by 15 coins?"));
        tapInDialog(R.id.textSkip);
        assertEquals("[Unlocked Level 0, 35] 35 0 LLLLLLLLLL", state());
        clickLevel(2);
        tapInDialog(R.id.textWatchNow);
        // Unlocking level 2 spends 15 of 35, leaving 20. The stored count becomes 1 while level
        // 1's row stays locked.
        assertEquals("[Unlocked Level 1, 20] 20 1 LULLLLLLLL", state());
        assertTrue(clickLevel(3).contains("by 20 coins?"));
        tapInDialog(R.id.textWatchNow);
        // Level 3 costs 20, exactly the balance, so 0 coins remain and the count reaches 2.
        assertEquals("[Unlocked Level 2, 0] 0 2 LUULLLLLLL", state());
    }

    @Test
    public void shortCoinsOfferVideoClaimAdds20ElseTryLater() throws Exception {
        openLevels(19);
        // 19 coins is one short of level 3's 20, so the dialog offers a video, again through the
        // textWatchNow view.
        assertTrue(clickLevel(3).contains("You don't have enough coins. Earn more coins to unlock this level."));
        tapInDialog(R.id.textWatchNow);
        assertTrue(dialogTexts().contains("Congratulations! You Have Earned 20 Coins. Claim It Now!, Claim]"));
        AlertDialog claim = (AlertDialog) ShadowDialog.getLatestDialog();
        // Claiming adds 20, so 19 becomes 39 and nothing is unlocked.
        claim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("[Unlocked Level 0, 39] 39 0 LLLLLLLLLL", state());
        // Level 10 costs 150, well above 39. Straight after a claim, the video offer is refused
        // with a try-later message, and after 25 seconds of main-looper time the Watch Now offer
        // returns.
        assertTrue(clickLevel(10).contains("Please try later to earn more coins."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(clickLevel(10).contains("Watch Now"));
    }
}
