package com.garvitro.hardapps.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.garvitro.hardapps.*;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;
import org.junit.Test;
import org.robolectric.shadows.*;
import java.time.Duration;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LevelActivityTest extends QuizTestBase {

    private LevelActivity a;
    private RecyclerView list;

    private void levels(int coins) throws Exception {
        MainActivity main = launchToMain();
        new SessionManagerUtil(main).setPoint(coins);
        main.findViewById(R.id.imgStart).performClick();
        a = next(LevelActivity.class);
    }

    /** Header, coins and unlocked levels stored, rows L(ocked, cost shown) or U(nlocked). */
    private String state() {
        ShadowLooper.idleMainLooper();
        list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 9000);
        String s = StartApp.texts((View) a.findViewById(R.id.textCoins).getParent()) + " " + new SessionManagerUtil(a).getPoint() + " " + a.databaseHelper.unlockedLevel() + " ";
        for (int i = 0; i < 10; i++) {
            View row = list.getChildAt(i);
            boolean locked = shadowOf(((ImageView) row.findViewById(R.id.lock)).getDrawable()).getCreatedFromResId() == R.drawable.lock;
            assertEquals(locked, row.findViewById(R.id.question_no).isShown());
            s += locked ? "L" : "U";
        }
        return s;
    }

    /** Clicks level n; the dialog's texts. */
    private String click(int n) {
        state();
        list.getChildAt(n - 1).performClick();
        return dialog();
    }

    private String dialog() {
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        return d.isShowing() ? StartApp.texts(d.getWindow().getDecorView()).toString() : "";
    }

    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void listsLevelsAndAnUnlockedOneOpensPlay() throws Exception {
        levels(0);
        assertEquals("[Unlocked Level 0, 0] 0 0 LLLLLLLLLL", state());
        assertEquals("[Level 1, 0, Level 2, 15, Level 3, 20, Level 4, 30, Level 5, 45, Level 6, 60, Level 7, 75, Level 8, 90,"
                + " Level 9, 100, Level 10, 150]", StartApp.texts(list).toString());
        assertEquals("[Unlock Level, Do you want to unlock this level by 0 coins?, Not Now, Unlock]", click(1));
        tap(R.id.textWatchNow);
        assertEquals("[Unlocked Level 1, 0] 0 1 ULLLLLLLLL", state());
        assertEquals("", click(1));
        assertEquals("Level : 1", ((TextView) next(PlayActivity.class).findViewById(R.id.txtLevel)).getText());
    }

    @Test
    public void unlockTakesTheCostNotNowNothing() throws Exception {
        levels(35);
        assertTrue(click(2).contains("Do you want to unlock this level by 15 coins?"));
        tap(R.id.textSkip);
        assertEquals("[Unlocked Level 0, 35] 35 0 LLLLLLLLLL", state());
        click(2);
        tap(R.id.textWatchNow);
        assertEquals("[Unlocked Level 1, 20] 20 1 LULLLLLLLL", state());
        assertTrue(click(3).contains("by 20 coins?"));
        tap(R.id.textWatchNow);
        assertEquals("[Unlocked Level 2, 0] 0 2 LUULLLLLLL", state());
    }

    @Test
    public void shortCoinsOfferVideoClaimAdds20ElseTryLater() throws Exception {
        levels(19);
        assertTrue(click(3).contains("You don't have enough coins. Earn more coins to unlock this level."));
        tap(R.id.textWatchNow);
        assertTrue(dialog().contains("Congratulations! You Have Earned 20 Coins. Claim It Now!, Claim]"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("[Unlocked Level 0, 39] 39 0 LLLLLLLLLL", state());
        assertTrue(click(10).contains("Please try later to earn more coins."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(click(10).contains("Watch Now"));
    }
}
