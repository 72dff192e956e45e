/*
 * Robolectric tests of the quiz play screen, its lifelines, its quit dialog and the results and
 * review screens. openPlay walks from the main screen through the level list into level 1 with a
 * chosen coin balance. The tests then play moves while advancing the main looper clock, and read
 * the score line, the timer ring and the latest dialog. played and shuffled build up across
 * rightOption calls within one test, so a test can later check that each question was asked and
 * that option order changed. ringNumber reads a progress ring by drawing it to a canvas and
 * parsing the first text it draws.
 */
package com.garvitro.hardapps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.database.DatabaseHelper;
import com.garvitro.hardapps.model.Quizplay;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;
import com.garvitro.hardapps.util.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayActivityTest extends QuizTestBase {

    /**
     * CARDS, OPTIONS and POLL_BARS are parallel, indexed 0 to 3 for options A to D.
     */
    private static final int[] CARDS = {R.id.cardView_A, R.id.cardView_B, R.id.cardView_C, R.id.cardView_D};
    private static final int[] OPTIONS = {R.id.btnOpt1, R.id.btnOpt2, R.id.btnOpt3, R.id.btnOpt4};
    private static final int[] POLL_BARS = {R.id.progress_A, R.id.progress_B, R.id.progress_C, R.id.progress_D};
    private static final int TIMER_RING = R.id.progressBarTwo;

    private ActivityController<PlayActivity> playController;
    private PlayActivity playScreen;
    /**
     * Questions in the order rightOption first met them; the review test expects its rows in this
     * order.
     */
    private final List<Quizplay> played = new ArrayList<>();
    /**
     * Set once any question shows its options in an order other than the stored one.
     */
    private boolean shuffled;

    /** Stores the coins, unlocks level 1 and opens it. */
    private void openPlay(int coins) throws Exception {
        MainActivity main = launchToMain();
        new SessionManagerUtil(main).setPoint(coins);
        main.findViewById(R.id.imgStart).performClick();
        RecyclerView levelList = next(LevelActivity.class).findViewById(R.id.recyclerView);
        // The first tap on locked level 1 brings up the dialog that watchVideo answers.
        levelList.getChildAt(0).performClick();
        watchVideo();
        // The list is laid out again so the second tap reaches the row as it now stands, and that
        // tap opens play.
        levelList.layout(0, 0, 1000, 1000);
        levelList.getChildAt(0).performClick();
        // Play is built from the intent the level screen started, so it receives that level's
        // extras.
        playController = Robolectric.buildActivity(PlayActivity.class, nextIntent()).setup();
        playScreen = playController.get();
    }

    /** Moves: r(ight), w(rong), t(ime-out); an answer shows the right one green, a wrong one red. */
    private void playMoves(String moves) {
        for (char move : moves.toCharArray()) {
            int rightIndex = rightOption();
            // The wrong pick is the next option round the four; for example, right index 3 gives
            // wrong index 0.
            int wrongIndex = (rightIndex + 1) % 4;
            if (move == 't') {
                // Thirty seconds with no answer lets the question time out.
                advance(30000);
            } else {
                click(CARDS[move == 'r' ? rightIndex : wrongIndex]);
                assertEquals(R.drawable.right_gradient, optionBackground(rightIndex));
                // After a right answer the other card keeps the plain background; after a wrong
                // answer it turns red, while the right card is green in both cases.
                int wrongBackground = move == 'r' ? R.drawable.bg_gradient : R.drawable.wrong_gradient;
                assertEquals(wrongBackground, optionBackground(wrongIndex));
            }
            // A further second passes so the next question is on screen before the following move.
            advance(1000);
        }
    }

    /** The trimmed text of a text view. */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** Question no., coins, right, wrong, coins stored. */
    private String score() {
        // For example "2/10 7 1 0 7" reads: question 2 of 10, 7 coins shown, 1 right, 0 wrong, 7
        // coins stored in the session.
        return text(playScreen, R.id.textQuestionIndex) + " " + text(playScreen, R.id.textCoinCount) + " "
                + text(playScreen, R.id.txtTrueQuestion) + " " + text(playScreen, R.id.txtFalseQuestion) + " "
                + new SessionManagerUtil(playScreen).getPoint();
    }

    /** Index of the right option; notes the question, checks its options. */
    private int rightOption() {
        List<String> shownOptions = new ArrayList<>();
        for (int id : OPTIONS) {
            shownOptions.add(text(playScreen, id));
        }
        for (Quizplay question : playScreen.level.getQuestion()) {
            // played is a list, so add always returns true and only records the question; the
            // question must match the shown text and all of its stored options must be on screen.
            if (question.getQuestion().equals(text(playScreen, R.id.txtQuestion)) && played.add(question)
                    && shownOptions.containsAll(question.getArrOptions())) {
                shuffled |= !shownOptions.equals(question.getArrOptions());
                // The index is taken from the shown order, so it stays right when the options are
                // shuffled.
                return shownOptions.indexOf(question.getTrueAns());
            }
        }
        // No question of the level matches what is on screen.
        throw new AssertionError();
    }

    /** Taps "Watch Now" in the dialog shown last. */
    private void watchVideo() {
        ShadowDialog.getLatestDialog().findViewById(R.id.textWatchNow).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view of the play screen. */
    private void click(int id) {
        playScreen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The background resource of an option's card. */
    private int optionBackground(int option) {
        View card = (View) playScreen.findViewById(OPTIONS[option]).getParent();
        // Compares by the drawable resource the background was created from, not by its pixels.
        return shadowOf(card.getBackground()).getCreatedFromResId();
    }

    /** The number drawn by a ring. */
    private static int ringNumber(Activity screen, int ringId) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(99, 99, Bitmap.Config.ARGB_8888));
        screen.findViewById(ringId).draw(canvas);
        // The result ring draws a percent sign, which is stripped before parsing; the timer ring
        // draws a bare number.
        return Integer.parseInt(shadowOf(canvas).getDrawnTextEvent(0).text.toString().replace("%", ""));
    }

    /** Lets the given time pass on the main looper. */
    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks the dialog shown last has the given text. */
    private void assertDialogShows(String text) {
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    @Test
    public void asksLevelQuestionsShuffledAgainstClockThenResults() throws Exception {
        openPlay(0);
        advance(5000);
        // Five seconds in, the ring shows 24; at that rate 10 s gives 19, the figure used by the
        // later tests.
        assertEquals(24, ringNumber(playScreen, TIMER_RING));
        // Ten right answers finish the level's ten questions.
        playMoves("rrrrrrrrrr");
        for (Quizplay question : DatabaseHelper.getInstance(playScreen).getQuestions(20, 1)) {
            // Each database question must match at least one played one; together with the empty
            // check below, this shows the asked set and the level's set are the same.
            assertTrue(played.removeIf(asked -> asked.getQuestion().equals(question.getQuestion())));
        }
        assertTrue(played.isEmpty() && shuffled && playScreen.isFinishing());
        next(CompleteActivity.class);
    }

    @Test
    public void rightAdds2GreenWrongTakes1RedShowsRightTimeOutIsWrong() throws Exception {
        openPlay(5);
        playMoves("r");
        // Starting from 5 coins, a right answer adds 2, giving 7.
        assertEquals("2/10 7 1 0 7", score());
        playMoves("w");
        // A wrong answer takes 1, giving 6.
        assertEquals("3/10 6 1 1 6", score());
        playMoves("t");
        // A time-out counts as wrong and also takes 1, giving 5.
        assertEquals("4/10 5 1 2 5", score());
        // A right answer on card B in the question's last second.
        while (playScreen.leftTime >= 1000) {
            advance(100);
        }
        // The texts of card B and the right answer are swapped, so card B now shows the right text
        // and tapping it is a right answer.
        TextView optionB = playScreen.findViewById(OPTIONS[1]);
        TextView rightAnswer = playScreen.findViewById(OPTIONS[rightOption()]);
        CharSequence textOfB = optionB.getText();
        optionB.setText(rightAnswer.getText());
        rightAnswer.setText(textOfB);
        click(CARDS[1]);
        advance(1000);
        // A right answer in the last second still counts: 5 + 2 = 7 coins and 2 right.
        assertEquals("5/10 7 2 2 7", score());
    }

    @Test
    public void eachLifelineCosts4Coins() throws Exception {
        openPlay(16);
        int rightIndex = rightOption();
        int cardsLeft = 0;
        int pollSum = 0;
        click(R.id.imgFiftyFifty);
        // Fifty-fifty costs 4, so 16 becomes 12, and it leaves two cards showing, one of them the
        // right card.
        assertEquals("1/10 12 0 0 12", score());
        for (int card : CARDS) {
            cardsLeft += playScreen.findViewById(card).isShown() ? 1 : 0;
        }
        assertTrue(cardsLeft == 2 && playScreen.findViewById(CARDS[rightIndex]).isShown());
        click(R.id.audience_poll);
        assertEquals("1/10 8 0 0 8", score());
        for (int bar : POLL_BARS) {
            assertEquals(View.VISIBLE, playScreen.findViewById(bar).getVisibility());
            // Every bar is shown, and the right option's bar is at least 45 and at least as high
            // as any other bar.
            assertTrue(ringNumber(playScreen, POLL_BARS[rightIndex]) >= Math.max(45, ringNumber(playScreen, bar)));
            pollSum += ringNumber(playScreen, bar);
        }
        assertEquals(100, pollSum);
        advance(10000);
        // Ten seconds pass, then back is pressed and the quit dialog stays up for 5 s; the ring
        // still reads 19, so time in the dialog is not counted.
        pressBack(AlertDialog.BUTTON_NEGATIVE, 5000);
        assertEquals(19, ringNumber(playScreen, TIMER_RING));
        click(R.id.reset_timer);
        // Resetting the timer takes 4 more coins, leaving 4.
        assertEquals("1/10 4 0 0 4", score());
        advance(1000);
        // One second after the reset the ring reads 29, so the reset restarts the full time.
        assertEquals(29, ringNumber(playScreen, TIMER_RING));
        click(R.id.imgSkipQuestion);
        // Skip takes the last 4 coins and moves to question 2 without adding a right or a wrong
        // answer.
        assertEquals("2/10 0 0 0 0", score());
    }

    @Test
    public void under4CoinsLifelinesOfferVideoElseSayNotNow() throws Exception {
        openPlay(3);
        click(R.id.imgFiftyFifty);
        // With 3 coins a lifeline costs more than the balance, so the video offer is shown
        // instead.
        assertDialogShows("Watch a full video to earn 20 coins.");
        watchVideo();
        click(R.id.imgFiftyFifty);
        // The video adds 20, giving 23; fifty-fifty then takes 4, leaving 19.
        assertEquals("1/10 19 0 0 19", score());
        for (int skip = 0; skip < 4; skip++) {
            // Four skips at 4 coins each take 16 and move from question 1 to question 5, leaving 3
            // coins.
            click(R.id.imgSkipQuestion);
        }
        click(R.id.reset_timer);
        assertEquals("5/10 3 0 0 3", score());
        // Asked again below 4 coins, the offer is replaced by a message that coins cannot be
        // earned, and the balance stays at 3.
        assertDialogShows("Sorry! You can't earn coins due to some issue. Please try again later.");
    }

    /** Back, a pause, then a quit dialog button. */
    private void pressBack(int button, long pause) {
        // Back must bring up the quit dialog; pause is how long the dialog stays up before the
        // button is pressed.
        playScreen.onBackPressed();
        assertDialogShows("Are you sure want to quit the quiz?");
        advance(pause);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backAsksBeforeQuittingNoGoesOnWithTheTimeLeftYesStopsPlay() throws Exception {
        openPlay(0);
        advance(10000);
        pressBack(AlertDialog.BUTTON_NEGATIVE, 5000);
        // Ten seconds, then 5 s in the dialog, still read 19; one more second gives 18, so play
        // goes on from the time that was left.
        assertEquals(19, ringNumber(playScreen, TIMER_RING));
        advance(1000);
        assertEquals(18, ringNumber(playScreen, TIMER_RING));
        click(CARDS[rightOption()]);
        pressBack(AlertDialog.BUTTON_NEGATIVE, 0);
        advance(1000);
        // Answering and then declining to quit still moves on: question 2 with 2 coins and 1
        // right.
        assertEquals("2/10 2 1 0 2", score());
        click(CARDS[rightOption()]);
        pressBack(AlertDialog.BUTTON_POSITIVE, 0);
        assertTrue(playScreen.isFinishing());
        // After quitting, the activity is destroyed and 60 s pass; no screen opens and the second
        // right answer's coins stay stored, giving 4.
        playController.pause().stop().destroy();
        advance(60000);
        assertEquals(4, new SessionManagerUtil(playScreen).getPoint());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resultsShowScoreRateQuitReviewListsEachQuestion() throws Exception {
        openPlay(10);
        // From 10 coins: one wrong takes 1, eight rights add 16, and one time-out takes 1, giving
        // 24.
        playMoves("wrrrrrrrrt");
        CompleteActivity resultScreen = next(CompleteActivity.class);
        // The result ring shows the percentage right: 8 of 10 gives 80.
        assertEquals(80, ringNumber(resultScreen, R.id.result_progress));
        assertEquals("[Level Result, [Navigate up], Settings, Level: 1, Level Completed!, Right:, 8, Wrong:, 2, Coins:, 24,"
                        + " Total Coins : 24, Next Level, Review, Rate us, Quit]",
                StartApp.texts(resultScreen.getWindow().getDecorView()).toString());
        resultScreen.findViewById(R.id.btnRateus).performClick();
        assertEquals("market://details?id=com.garvitro.hardapps", nextIntent().getDataString());
        resultScreen.findViewById(R.id.btnReview).performClick();
        RecyclerView reviewList = next(ReviewActivity.class).findViewById(R.id.recyclerView);
        // The list is laid out tall enough that all ten questions have rows.
        reviewList.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (Quizplay question : played) {
            // Each question adds three rows, so rows.size() / 3 + 1 is its number; the options are
            // joined by newlines in one row.
            rows.addAll(Arrays.asList(rows.size() / 3 + 1 + ". " + question.getQuestion(),
                    "Right answer: " + question.getTrueAns(), String.join("\n", question.getArrOptions())));
        }
        assertEquals(rows, StartApp.texts(reviewList));
        resultScreen.findViewById(R.id.btnQuit).performClick();
        assertTrue(resultScreen.isFinishing());
    }

    @Test
    public void passNeedsOver15CoinsNextOrPlayAgainCloseRingIsPercent() throws Exception {
        List<String> outcomes = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // Coins stored, level played, right answers out of 10.
        for (int[] run : new int[][]{{16, 1, 7}, {15, 1, 0}, {16, 10, 10}}) {
            new SessionManagerUtil(app).setPoint(run[0]);
            SetLevelBean level = new SetLevelBean();
            level.levelNo = run[1];
            Variables.TotalQuestion = 10;
            Variables.CorrectQuestion = run[2];
            Activity resultScreen = StartApp.open(new Intent(app, CompleteActivity.class).putExtra("levelbean", level));
            outcomes.add(text(resultScreen, R.id.txt_result_title) + "/" + text(resultScreen, R.id.btnPlayAgain) + "/"
                    + ringNumber(resultScreen, R.id.result_progress));
            resultScreen.findViewById(R.id.btnPlayAgain).performClick();
            assertTrue(resultScreen.isFinishing());
        }
        // Level 1 passes with 16 coins but fails with 15, and passing level 10 shows the
        // all-levels title; the button reads Next Level only on an ordinary pass, and every run's
        // button closes the screen.
        assertEquals("[Level Completed!/Next Level/70, Level Not Completed/Play Again/0,"
                + " You have completed all levels!/Play Again/100]", outcomes.toString());
    }
}
