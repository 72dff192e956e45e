package com.garvitro.hardapps.activity;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garvitro.hardapps.*;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.database.DatabaseHelper;
import com.garvitro.hardapps.model.Quizplay;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import java.time.Duration;
import java.util.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayActivityTest extends QuizTestBase {

    private static final int[] CARD = {R.id.cardView_A, R.id.cardView_B, R.id.cardView_C, R.id.cardView_D};
    private static final int[] OPT = {R.id.btnOpt1, R.id.btnOpt2, R.id.btnOpt3, R.id.btnOpt4};
    private static final int[] BAR = {R.id.progress_A, R.id.progress_B, R.id.progress_C, R.id.progress_D};
    private static final int RING = R.id.progressBarTwo;
    private PlayActivity p;
    private final List<Quizplay> played = new ArrayList<>();
    private boolean shuffled;

    private void play(int coins) throws Exception {
        MainActivity main = launchToMain();
        new SessionManagerUtil(main).setPoint(coins);
        main.findViewById(R.id.imgStart).performClick();
        RecyclerView levels = next(LevelActivity.class).findViewById(R.id.recyclerView);
        levels.getChildAt(0).performClick();
        watch();
        levels.layout(0, 0, 1000, 1000);
        levels.getChildAt(0).performClick();
        p = next(PlayActivity.class);
    }

    /** Moves: r(ight), w(rong), t(ime-out); an answer shows the right one green, a wrong one red. */
    private void play(String moves) {
        for (char move : moves.toCharArray()) {
            int r = right(), w = (r + 1) % 4;
            if (move == 't') advance(30000);
            else {
                click(CARD[move == 'r' ? r : w]);
                assertEquals(R.drawable.right_gradient, bg(r));
                assertEquals(move == 'r' ? R.drawable.bg_gradient : R.drawable.wrong_gradient, bg(w));
            }
            advance(1000);
        }
    }

    private static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** Question no., coins, right, wrong, coins stored. */
    private String score() {
        return t(p, R.id.textQuestionIndex) + " " + t(p, R.id.textCoinCount) + " " + t(p, R.id.txtTrueQuestion) + " " + t(p, R.id.txtFalseQuestion) + " " + new SessionManagerUtil(p).getPoint();
    }

    /** Index of the right option; notes the question, checks its options. */
    private int right() {
        List<String> shown = new ArrayList<>();
        for (int id : OPT) shown.add(t(p, id));
        for (Quizplay q : p.level.getQuestion()) {
            if (q.getQuestion().equals(t(p, R.id.txtQuestion)) && played.add(q) && shown.containsAll(q.getArrOptions())) {
                shuffled |= !shown.equals(q.getArrOptions());
                return shown.indexOf(q.getTrueAns());
            }
        }
        throw new AssertionError();
    }

    private void watch() {
        ShadowDialog.getLatestDialog().findViewById(R.id.textWatchNow).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        p.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int bg(int i) {
        return shadowOf(((View) p.findViewById(OPT[i]).getParent()).getBackground()).getCreatedFromResId();
    }

    /** The number drawn by a ring. */
    private static int ring(Activity a, int id) {
        Canvas c = new Canvas(Bitmap.createBitmap(99, 99, Bitmap.Config.ARGB_8888));
        a.findViewById(id).draw(c);
        return Integer.parseInt(shadowOf(c).getDrawnTextEvent(0).text.toString().replace("%", ""));
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void shows(String text) {
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    @Test
    public void asksLevelQuestionsShuffledAgainstClockThenResults() throws Exception {
        play(0);
        advance(5000);
        assertEquals(24, ring(p, RING));
        play("rrrrrrrrrr");
        for (Quizplay q : DatabaseHelper.getInstance(p).getQuestions(20, 1)) assertTrue(played.removeIf(x -> x.getQuestion().equals(q.getQuestion())));
        assertTrue(played.isEmpty() && shuffled && p.isFinishing());
        next(CompleteActivity.class);
    }

    @Test
    public void rightAdds2GreenWrongTakes1RedShowsRightTimeOutIsWrong() throws Exception {
        play(5);
        play("r");
        assertEquals("2/10 7 1 0 7", score());
        play("w");
        assertEquals("3/10 6 1 1 6", score());
        play("t");
        assertEquals("4/10 5 1 2 5", score());
        // A right answer on card B in the question's last second.
        while (p.leftTime >= 1000) advance(100);
        TextView onB = p.findViewById(OPT[1]), onRight = p.findViewById(OPT[right()]);
        CharSequence text = onB.getText();
        onB.setText(onRight.getText());
        onRight.setText(text);
        click(CARD[1]);
        advance(1000);
        assertEquals("5/10 7 2 2 7", score());
    }

    @Test
    public void eachLifelineCosts4Coins() throws Exception {
        play(16);
        int r = right(), left = 0, sum = 0;
        click(R.id.imgFiftyFifty);
        assertEquals("1/10 12 0 0 12", score());
        for (int id : CARD) left += p.findViewById(id).isShown() ? 1 : 0;
        assertTrue(left == 2 && p.findViewById(CARD[r]).isShown());
        click(R.id.audience_poll);
        assertEquals("1/10 8 0 0 8", score());
        for (int bar : BAR) {
            assertEquals(View.VISIBLE, p.findViewById(bar).getVisibility());
            assertTrue(ring(p, BAR[r]) >= Math.max(45, ring(p, bar)));
            sum += ring(p, bar);
        }
        assertEquals(100, sum);
        advance(10000);
        back(AlertDialog.BUTTON_NEGATIVE, 5000);
        assertEquals(19, ring(p, RING));
        click(R.id.reset_timer);
        assertEquals("1/10 4 0 0 4", score());
        advance(1000);
        assertEquals(29, ring(p, RING));
        click(R.id.imgSkipQuestion);
        assertEquals("2/10 0 0 0 0", score());
    }

    @Test
    public void under4CoinsLifelinesOfferVideoElseSayNotNow() throws Exception {
        play(3);
        click(R.id.imgFiftyFifty);
        shows("Watch a full video to earn 20 coins.");
        watch();
        click(R.id.imgFiftyFifty);
        assertEquals("1/10 19 0 0 19", score());
        for (int i = 0; i < 4; i++) click(R.id.imgSkipQuestion);
        click(R.id.reset_timer);
        assertEquals("5/10 3 0 0 3", score());
        shows("Sorry! You can't earn coins due to some issue. Please try again later.");
    }

    /** Back, a pause, then a quit dialog button. */
    private void back(int button, long pause) {
        p.onBackPressed();
        shows("Are you sure want to quit the quiz?");
        advance(pause);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backAsksBeforeQuittingAndNoGoesOnWithTheTimeLeft() throws Exception {
        play(0);
        advance(10000);
        back(AlertDialog.BUTTON_NEGATIVE, 5000);
        assertEquals(19, ring(p, RING));
        advance(1000);
        assertEquals(18, ring(p, RING));
        click(CARD[right()]);
        back(AlertDialog.BUTTON_NEGATIVE, 0);
        advance(1000);
        assertEquals("2/10 2 1 0 2", score());
        back(AlertDialog.BUTTON_POSITIVE, 0);
        assertTrue(p.isFinishing());
    }

    @Test
    public void resultsShowScoreRateQuitReviewListsEachQuestion() throws Exception {
        play(10);
        play("wrrrrrrrrt");
        CompleteActivity c = next(CompleteActivity.class);
        assertEquals(80, ring(c, R.id.result_progress));
        assertEquals("[Level Result, [Navigate up], Settings, Level: 1, Level Completed!, Right:, 8, Wrong:, 2, Coins:, 24,"
                + " Total Coins : 24, Next Level, Review, Rate us, Quit]", StartApp.texts(c.getWindow().getDecorView()).toString());
        c.findViewById(R.id.btnRateus).performClick();
        assertEquals("market://details?id=com.garvitro.hardapps", nextIntent().getDataString());
        c.findViewById(R.id.btnReview).performClick();
        RecyclerView list = next(ReviewActivity.class).findViewById(R.id.recyclerView);
        list.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (Quizplay q : played)
            rows.addAll(Arrays.asList(rows.size() / 3 + 1 + ". " + q.getQuestion(), "Right answer: " + q.getTrueAns(), String.join("\n", q.getArrOptions())));
        assertEquals(rows, StartApp.texts(list));
        c.findViewById(R.id.btnQuit).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void passNeedsOver15CoinsNextOrPlayAgainCloseRingIsPercent() throws Exception {
        List<String> results = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        for (int[] run : new int[][]{{16, 1, 7}, {15, 1, 0}, {16, 10, 10}}) {
            new SessionManagerUtil(app).setPoint(run[0]);
            SetLevelBean level = new SetLevelBean();
            level.levelNo = run[1];
            Variables.TotalQuestion = 10;
            Variables.CoreectQuetion = run[2];
            Activity c = StartApp.open(new Intent(app, CompleteActivity.class).putExtra("levelbean", level));
            results.add(t(c, R.id.txt_result_title) + "/" + t(c, R.id.btnPlayAgain) + "/" + ring(c, R.id.result_progress));
            c.findViewById(R.id.btnPlayAgain).performClick();
            assertTrue(c.isFinishing());
        }
        assertEquals("[Level Completed!/Next Level/70, Level Not Completed/Play Again/0, You have completed all levels!/Play Again/100]", results.toString());
    }
}
