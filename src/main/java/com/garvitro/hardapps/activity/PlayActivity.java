/*
 * Plays one level of a multiple-choice quiz. The level number comes in the launching Intent, its
 * questions load through QuizLevel, and each question shows its four options shuffled onto cards A
 * to D under a countdown. A tap on a card or a time-out scores the question, raises questionIndex
 * and posts mUpdateUITimerTask, which records a Review and calls nextQuizQuestion; that method
 * ends the level through levelCompleted once questionIndex reaches NO_OF_QUESTIONS_PER_LEVEL. Four
 * lifelines each cost 4 coins, and with fewer coins a rewarded video is offered instead. The coin
 * field is written to sessionManagerUtil after each change, and leftTime lets ad, dialog and
 * back-press pauses rebuild the timer from where it stopped.
 */
package com.garvitro.hardapps.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.helper.CircularProgressIndicator;
import com.garvitro.hardapps.helper.CircularProgressIndicator2;
import com.garvitro.hardapps.model.QuizLevel;
import com.garvitro.hardapps.model.Review;
import com.garvitro.hardapps.util.Variables;
import com.garvitro.hardapps.util.onTaskComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The activity itself is the click listener for the four answer cards; the lifeline icons get
 * their own anonymous listeners in resetAllValue.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in resetAllValue from the level number and databaseHelper; its question list is
     * indexed by questionIndex.
     */
    public QuizLevel level;
    /**
     * Holds one Review per question that passes through mUpdateUITimerTask, in play order. It is
     * static, so it belongs to the class rather than one screen, and initControl empties it each
     * time a level screen is built.
     */
    public static ArrayList<Review> reviews = new ArrayList<>();
    private SetLevelBean setLevelBean;
    private TextView txtQuestionIndex, txtQuestion;
    private TextView btnOpt1, btnOpt2, btnOpt3, btnOpt4;
    /**
     * Index of the question on screen. onClick, the skip lifeline and a time-out each raise it
     * before the next question is drawn, which is why mUpdateUITimerTask reads questionIndex - 1.
     */
    private int questionIndex = 0;
    private Toolbar toolbar;
    /**
     * Fade_in holds the R.anim.fade_out animation played on the question text; animation is the
     * pulsing highlight for the right card, set up in resetAllValue.
     */
    private Animation Fade_in, animation;
    private Animation RightSwipe_A, RightSwipe_B, RightSwipe_C, RightSwipe_D;

    /**
     * Cached copy of the right-answer total stored by sessionManagerUtil; addScore re-reads it
     * before each increment, so the stored count is raised rather than a per-level one.
     */
    private int rightAns;
    /**
     * Set to 1 to 4 by the poll and fifty-fifty lifelines for the card whose text matches the true
     * answer; stays 0 when no card matches.
     */
    private int btnposition = 0;
    /**
     * Coin balance for this screen, first read from sessionManagerUtil in resetAllValue. Right
     * answers add 2, wrong answers and time-outs take 1, each lifeline takes 4 and a completed
     * rewarded video adds 20.
     */
    private int coin = 0;

    private AdView mAdView;
    private InterstitialAd interstitial;
    private RewardedVideoAd rewardedVideoAd;

    private RelativeLayout layout_A, layout_B, layout_C, layout_D;
    private CardView cardView_A, cardView_B, cardView_C, cardView_D;
    private TextView textCoinCount, txtTrueQuestion, txtFalseQuestion;

    private ImageView imgFiftyFifty, imgSkipQuestion, imgResetTimer, imgAudiencePoll;
    private CircularProgressIndicator timerProgress;
    private CircularProgressIndicator2 progressBarTwo_A, progressBarTwo_B, progressBarTwo_C, progressBarTwo_D;

    /**
     * Replaced rather than restarted whenever play resumes, since each instance counts down from
     * the length given to its constructor.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Shuffled copy of the current question's options; the question's own list keeps its order.
     */
    private ArrayList<String> options;
    private TextView txtLevel;

    /**
     * Per-level counts shown in the header and handed to Variables by levelCompleted.
     */
    private int correctQuestion = 0;
    private int inCorrectQuestion = 0;
    /**
     * Milliseconds left on the current question, updated by onTick. A value of 0 marks that there
     * is nothing to resume, so the Skip and No dialog handlers rebuild the timer only when it is
     * non-zero.
     */
    public long leftTime = 0;
    /**
     * Set when a rewarded video plays to its end; onRewarded and onRewardedVideoAdClosed read it
     * to decide on the 20 coins and on the retry dialog.
     */
    private boolean isRewarded = false;
    private TextView textWatchNow;
    /** The text of the option tapped for the question being played; empty after a time-out. */
    private String answer = "";

    /**
     * Created with the activity, so posted tasks run on the UI thread; kept as a field so
     * onDestroy can remove a pending mUpdateUITimerTask.
     */
    private final Handler mHandler = new Handler();
    /**
     * Second half of each question. It runs after the answer highlight delay or a time-out, puts
     * the cards back to their plain look, records the finished question and shows the next one.
     */
    private final Runnable mUpdateUITimerTask = new Runnable() {
        public void run() {
            layout_A.setBackgroundResource(R.drawable.bg_gradient);
            layout_B.setBackgroundResource(R.drawable.bg_gradient);
            layout_C.setBackgroundResource(R.drawable.bg_gradient);
            layout_D.setBackgroundResource(R.drawable.bg_gradient);

            // Stops the infinite pulse started on the right card, which would otherwise keep
            // running into the next question.
            cardView_A.clearAnimation();
            cardView_B.clearAnimation();
            cardView_C.clearAnimation();
            cardView_D.clearAnimation();
            // Callers raise questionIndex before posting this task, so the finished question is
            // one back. For example, after the third question (index 2) is answered, questionIndex
            // is 3 and position is 2.
            int position = questionIndex - 1;
            // If the list has no entry at position, the failure ends the level instead of drawing
            // a next question.
            try {
                reviews.add(new Review(level.getQuestion().get(position).getQuestion(), level.getQuestion().get(position).getTrueAns(), answer, level.getQuestion().get(position).getArrOptions()));
                // Cleared so that a later time-out, which never sets answer, records an empty
                // answer rather than this one.
                answer = "";
            } catch (Exception e) {
                e.printStackTrace();
                levelCompleted();
                return;
            }
            nextQuizQuestion();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        initControl();
    }

    @SuppressLint("SetTextI18n")
    private void initControl() {
        // The level bean must be in the Intent under "levelbean". It supplies the level number
        // here and is passed on to CompleteActivity at the end.
        setLevelBean = (SetLevelBean) getIntent().getSerializableExtra("levelbean");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Level " + setLevelBean.levelNo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        cardView_A = findViewById(R.id.cardView_A);
        cardView_B = findViewById(R.id.cardView_B);
        cardView_C = findViewById(R.id.cardView_C);
        cardView_D = findViewById(R.id.cardView_D);

        cardView_A.setOnClickListener(this);
        cardView_B.setOnClickListener(this);
        cardView_C.setOnClickListener(this);
        cardView_D.setOnClickListener(this);

        RightSwipe_A = AnimationUtils.loadAnimation(this, R.anim.anim_right_a);
        RightSwipe_B = AnimationUtils.loadAnimation(this, R.anim.anim_right_b);
        RightSwipe_C = AnimationUtils.loadAnimation(this, R.anim.anim_right_c);
        RightSwipe_D = AnimationUtils.loadAnimation(this, R.anim.anim_right_d);

        // The timer ring starts full, and onTick lowers it as time runs down.
        timerProgress = findViewById(R.id.progressBarTwo);
        timerProgress.setMaxProgress(Variables.CIRCULAR_MAX_PROGRESS);
        timerProgress.setCurrentProgress(Variables.CIRCULAR_MAX_PROGRESS);

        layout_A = findViewById(R.id.a_layout);
        layout_B = findViewById(R.id.b_layout);
        layout_C = findViewById(R.id.c_layout);
        layout_D = findViewById(R.id.d_layout);
        txtQuestionIndex = findViewById(R.id.textQuestionIndex);
        txtLevel = findViewById(R.id.txtLevel);
        textCoinCount = findViewById(R.id.textCoinCount);

        txtTrueQuestion = findViewById(R.id.txtTrueQuestion);
        txtFalseQuestion = findViewById(R.id.txtFalseQuestion);
        txtQuestion = findViewById(R.id.txtQuestion);

        btnOpt1 = findViewById(R.id.btnOpt1);
        btnOpt2 = findViewById(R.id.btnOpt2);
        btnOpt3 = findViewById(R.id.btnOpt3);
        btnOpt4 = findViewById(R.id.btnOpt4);

        imgFiftyFifty = findViewById(R.id.imgFiftyFifty);
        imgSkipQuestion = findViewById(R.id.imgSkipQuestion);
        imgResetTimer = findViewById(R.id.reset_timer);
        imgAudiencePoll = findViewById(R.id.audience_poll);

        progressBarTwo_A = findViewById(R.id.progress_A);
        progressBarTwo_B = findViewById(R.id.progress_B);
        progressBarTwo_C = findViewById(R.id.progress_C);
        progressBarTwo_D = findViewById(R.id.progress_D);

        progressBarTwo_A.SetAttributes(Color.parseColor(PROGRESS_COLOR), Color.parseColor(DOT_COLOR), Color.WHITE, 10);
        progressBarTwo_B.SetAttributes(Color.parseColor(PROGRESS_COLOR), Color.parseColor(DOT_COLOR), Color.WHITE, 10);
        progressBarTwo_C.SetAttributes(Color.parseColor(PROGRESS_COLOR), Color.parseColor(DOT_COLOR), Color.WHITE, 10);
        progressBarTwo_D.SetAttributes(Color.parseColor(PROGRESS_COLOR), Color.parseColor(DOT_COLOR), Color.WHITE, 10);

        Fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // Runs only after every view above is found, because it fills the counters and draws the
        // first question.
        resetAllValue();

        // Drops Reviews left from an earlier level, so the list covers only the level starting
        // now.
        reviews.clear();

        // Ads are set up after the first question is already drawn. interstitial is therefore
        // still null in that first nextQuizQuestion call, and its null check skips the ad.
        loadAds();

    }

    /**
     * Starts loading the banner, the interstitial tried every seventh question and the rewarded
     * video used when coins run short. Each load completes later, which is why every show path
     * checks isLoaded.
     */
    private void loadAds() {

        //admob ads
        MobileAds.initialize(this, ADMOB_KEY);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_admob));

        interstitial.loadAd(new AdRequest.Builder().build());
        // This listener pauses the countdown while the interstitial is open and rebuilds it when
        // the ad closes.
        interstitial.setAdListener(new InterstitialAdListener());

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.loadAd(getString(R.string.reward_ad_unit), new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedAdListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    private void resetAllValue() {

        myCountDownTimer = new MyCountDownTimer(Variables.TIME_PER_QUESTION, Variables.COUNT_DOWN_TIMER);
        textCoinCount.setText("" + coin);

        imgAudiencePoll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                soundAndVibration();

                // The poll icon hides after use, and setAgain shows it again for the next
                // question.
                if (coin >= 4) {
                    imgAudiencePoll.setVisibility(View.INVISIBLE);
                    btnposition = 0;
                    coin = coin - 4;
                    textCoinCount.setText("" + coin);
                    // Each coin change is written through at once, so the balance survives leaving
                    // the screen mid-level.
                    sessionManagerUtil.setPoint(coin);

                    // split 100% between the options, the true answer getting 45-70%
                    Random rand = new Random();

                    // i lies in 45..70 and the remainder shrinks step by step. With i = 60: i2 =
                    // 40, i3 is drawn from 0..30 (say 12), i4 = 28, i5 is drawn from 0..23 (say
                    // 20), i6 = 8, and 60 + 12 + 20 + 8 = 100. The bounds keep i4 at least 10 and
                    // i6 at least 5, so no bar goes negative.
                    int i = rand.nextInt((70 - 45) + 1) + 45;

                    int i2 = 100 - i;
                    int i3 = rand.nextInt((i2 - 10) + 1);

                    int i4 = i2 - i3;
                    int i5 = rand.nextInt((i4 - 5) + 1);

                    int i6 = i4 - i5;

                    progressBarTwo_A.setVisibility(View.VISIBLE);
                    progressBarTwo_B.setVisibility(View.VISIBLE);
                    progressBarTwo_C.setVisibility(View.VISIBLE);
                    progressBarTwo_D.setVisibility(View.VISIBLE);

                    // The four checks run in order, and a later match overwrites an earlier one;
                    // matching ignores case and surrounding spaces. If no option matches,
                    // btnposition stays 0 and the bars are shown with no new values set.
                    if (btnOpt1.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 1;
                    }
                    if (btnOpt2.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 2;
                    }
                    if (btnOpt3.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 3;
                    }
                    if (btnOpt4.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 4;
                    }

                    // The card holding the true answer gets i; the three wrong cards share i3, i5
                    // and i6 in a fixed pattern that depends on the true card's position.
                    if (btnposition == 1) {
                        progressBarTwo_A.setCurrentProgress(i);
                        progressBarTwo_B.setCurrentProgress(i3);
                        progressBarTwo_C.setCurrentProgress(i5);
                        progressBarTwo_D.setCurrentProgress(i6);
                    } else if (btnposition == 2) {
                        progressBarTwo_B.setCurrentProgress(i);
                        progressBarTwo_C.setCurrentProgress(i5);
                        progressBarTwo_D.setCurrentProgress(i6);
                        progressBarTwo_A.setCurrentProgress(i3);
                    } else if (btnposition == 3) {
                        progressBarTwo_C.setCurrentProgress(i);
                        progressBarTwo_B.setCurrentProgress(i5);
                        progressBarTwo_D.setCurrentProgress(i6);
                        progressBarTwo_A.setCurrentProgress(i3);
                    } else if (btnposition == 4) {
                        progressBarTwo_D.setCurrentProgress(i);
                        progressBarTwo_B.setCurrentProgress(i5);
                        progressBarTwo_C.setCurrentProgress(i6);
                        progressBarTwo_A.setCurrentProgress(i3);
                    }
                } else {
                    // A video is offered only on this path, with fewer than 4 coins; loadReward
                    // retries the load after a delay.
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        ShowRewarded();
                    } else {
                        loadReward();
                        utility.showOkDialog("Sorry! You can't earn coins due to some issue. Please try again later.");
                    }
                }
            }
        });

        imgResetTimer.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                soundAndVibration();

                if (coin >= 4) {
                    // Hidden until setAgain runs for the next question, so the timer can be reset
                    // once per question.
                    imgResetTimer.setVisibility(View.INVISIBLE);

                    coin = coin - 4;
                    textCoinCount.setText("" + coin);
                    sessionManagerUtil.setPoint(coin);

                    // A new timer runs the full TIME_PER_QUESTION, also when a pause rebuilt the
                    // current one from leftTime.
                    leftTime = 0;
                    myCountDownTimer.cancel();
                    myCountDownTimer = new MyCountDownTimer(Variables.TIME_PER_QUESTION, Variables.COUNT_DOWN_TIMER);
                    myCountDownTimer.start();
                } else {
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        ShowRewarded();
                    } else {
                        loadReward();
                        utility.showOkDialog("Sorry! You can't earn coins due to some issue. Please try again later.");
                    }
                }
            }
        });

        imgSkipQuestion.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                soundAndVibration();

                if (coin >= 4) {

                    coin = coin - 4;
                    textCoinCount.setText("" + coin);
                    sessionManagerUtil.setPoint(coin);

                    // Skipping raises questionIndex without scoring or adding a Review.
                    // nextQuizQuestion then restarts the timer, or ends the level if this was the
                    // last question.
                    questionIndex += 1;
                    nextQuizQuestion();
                } else {
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        ShowRewarded();
                    } else {
                        loadReward();
                        utility.showOkDialog("Sorry! You can't earn coins due to some issue. Please try again later.");
                    }
                }
            }
        });

        imgFiftyFifty.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                soundAndVibration();

                if (coin >= 4) {

                    // Hidden like the poll icon until the next question.
                    imgFiftyFifty.setVisibility(View.INVISIBLE);
                    btnposition = 0;
                    coin = coin - 4;
                    textCoinCount.setText("" + coin);
                    sessionManagerUtil.setPoint(coin);

                    if (btnOpt1.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 1;
                    }
                    if (btnOpt2.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 2;
                    }
                    if (btnOpt3.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 3;
                    }
                    if (btnOpt4.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        btnposition = 4;
                    }

                    // Two of the three wrong cards are hidden, leaving the true card and the card
                    // just before it, wrapping from A to D. For example, a true answer on C hides
                    // D and A, leaving B and C. With btnposition 0, no card is hidden.
                    if (btnposition == 1) {
                        cardView_B.setVisibility(View.INVISIBLE);
                        cardView_C.setVisibility(View.INVISIBLE);
                    } else if (btnposition == 2) {
                        cardView_C.setVisibility(View.INVISIBLE);
                        cardView_D.setVisibility(View.INVISIBLE);
                    } else if (btnposition == 3) {
                        cardView_D.setVisibility(View.INVISIBLE);
                        cardView_A.setVisibility(View.INVISIBLE);
                    } else if (btnposition == 4) {
                        cardView_A.setVisibility(View.INVISIBLE);
                        cardView_B.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        ShowRewarded();
                    } else {
                        loadReward();
                        utility.showOkDialog("Sorry! You can't earn coins due to some issue. Please try again later.");
                    }
                }
            }
        });

        // Per-level counters start at 0 on screen.
        txtTrueQuestion.setText("0");
        txtFalseQuestion.setText("0");


        // Pulse for the right card: 500 ms each way, repeating until clearAnimation in
        // mUpdateUITimerTask stops it.
        animation = AnimationUtils.loadAnimation(this, R.anim.right_ans_anim);
        animation.setDuration(500); //set duration to 500ms
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        // The stored balance replaces the 0 shown a few lines above.
        coin = sessionManagerUtil.getPoint();
        textCoinCount.setText("" + coin);

        // Asks the database helper for NO_OF_QUESTIONS_PER_LEVEL questions of this level; the code
        // below checks getNoOfQuestion separately from that constant.
        level = new QuizLevel(setLevelBean.levelNo, Variables.NO_OF_QUESTIONS_PER_LEVEL, databaseHelper);
        level.loadQuestions();
        txtLevel.setText("Level : " + setLevelBean.levelNo);
        myCountDownTimer = new MyCountDownTimer(Variables.TIME_PER_QUESTION, Variables.COUNT_DOWN_TIMER);
        nextQuizQuestion();

    }

    /**
     * Runs once checkInternetConnectivity calls back. It stops the countdown and shows a dialog
     * that cannot be cancelled, so the user must choose Skip or Watch.
     */
    private void ShowRewarded() {

        utility.checkInternetConnectivity(new onTaskComplete() {
            @Override
            public void onComplete(String message) {
                myCountDownTimer.cancel();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayActivity.this, R.style.Transparent);
                View view = View.inflate(PlayActivity.this, R.layout.dialog_layout, null);
                alertDialogBuilder.setView(view);
                TextView textSkip = view.findViewById(R.id.textSkip);
                textWatchNow = view.findViewById(R.id.textWatchNow);

                // The label only changes when no video is loaded; Watch then reaches
                // displayReward, which shows nothing in that case.
                if (!rewardedVideoAd.isLoaded()) {
                    textWatchNow.setText("Try Later");
                }

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                alertDialog.setCancelable(false);

                textSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Resumes from the remaining time. leftTime is set to 0 when a card is
                        // tapped or a question is drawn, and in that case nothing is resumed.
                        if (leftTime != 0) {
                            myCountDownTimer = new MyCountDownTimer(leftTime, Variables.COUNT_DOWN_TIMER);
                            myCountDownTimer.start();
                        }
                    }
                });

                textWatchNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The countdown stays stopped here; RewardedAdListener rebuilds it from
                        // leftTime when the video closes.
                        displayReward();
                        alertDialog.dismiss();
                    }
                });


            }
        });


    }

    @SuppressLint("SetTextI18n")
    private void nextQuizQuestion() {

        if (questionIndex >= Variables.NO_OF_QUESTIONS_PER_LEVEL) {
            levelCompleted();
            return;
        }

        // Restores cards hidden by fifty-fifty and the used lifeline icons before the new question
        // appears.
        setAgain();

        // The old timer is cancelled first, so its onFinish cannot also fire for the new question.
        myCountDownTimer.cancel();
        myCountDownTimer = new MyCountDownTimer(Variables.TIME_PER_QUESTION, Variables.COUNT_DOWN_TIMER);
        myCountDownTimer.start();

        // Set after start(). CountDownTimer delivers ticks through a handler on this thread, so
        // the first onTick comes later and replaces this 0.
        leftTime = 0;

        // The cards were made unclickable when the previous answer was tapped.
        cardView_A.setClickable(true);
        cardView_B.setClickable(true);
        cardView_C.setClickable(true);
        cardView_D.setClickable(true);


        btnOpt1.startAnimation(RightSwipe_A);
        btnOpt2.startAnimation(RightSwipe_B);
        btnOpt3.startAnimation(RightSwipe_C);
        btnOpt4.startAnimation(RightSwipe_D);
        txtQuestion.startAnimation(Fade_in);

        // Fills the screen only while the loaded list has an entry at this index. The options list
        // needs at least four entries for the four get calls below.
        if (questionIndex < level.getNoOfQuestion()) {
            txtQuestionIndex.setText((questionIndex + 1) + "/" + Variables.NO_OF_QUESTIONS_PER_LEVEL);
            txtQuestion.setText(level.getQuestion().get(questionIndex).getQuestion());

            options = new ArrayList<>();
            options.addAll(level.getQuestion().get(questionIndex).getArrOptions());
            Collections.shuffle(options);

            btnOpt1.setText(options.get(0).trim());
            btnOpt2.setText(options.get(1).trim());
            btnOpt3.setText(options.get(2).trim());
            btnOpt4.setText(options.get(3).trim());

        }
        // Matches index 0, 7, 14 and so on: the first question and every seventh after it try an
        // interstitial, which is shown only if loaded.
        if (questionIndex % 7 == 0) {
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Publishes the level totals through Variables' static fields, stores the coin balance, resets
     * the per-level counters and replaces this screen with CompleteActivity, passing the same
     * level bean on. It is reached from nextQuizQuestion, from a time-out on the last index, or
     * from a failed Review lookup.
     */
    private void levelCompleted() {
        Variables.TotalQuestion = Variables.NO_OF_QUESTIONS_PER_LEVEL;
        Variables.CorrectQuestion = correctQuestion;
        Variables.WrongQuestion = inCorrectQuestion;

        myCountDownTimer.cancel();
        textCoinCount.setText("" + coin);
        saveScore();
        blankAllValue();
        startActivity(new Intent(this, CompleteActivity.class).putExtra("levelbean", setLevelBean));
        finish();
    }

    /**
     * Shows the video only if it is loaded; otherwise nothing happens.
     */
    private void displayReward() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Waits 15 seconds before asking for a new rewarded video, then fetches the instance again and
     * loads it.
     */
    private void loadReward() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(PlayActivity.this);
                rewardedVideoAd.loadAd(getString(R.string.reward_ad_unit), new AdRequest.Builder().build());
            }
        }, 15000);
    }

    //when user clicks on answer
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // A tap scores the current question only while the loaded list has an entry at
        // questionIndex. The cards lock so a second tap cannot score again, and the tapped text is
        // kept in answer for the Review. The tapped card then turns green (+2 coins) or red (-1
        // coin), with the true card pulsing green.
        if (questionIndex < level.getNoOfQuestion()) {
            cardView_A.setClickable(false);
            cardView_B.setClickable(false);
            cardView_C.setClickable(false);
            cardView_D.setClickable(false);

            // A poll shown for this question is hidden so it does not sit over the highlight.
            if (progressBarTwo_A.getVisibility() == View.VISIBLE) {
                progressBarTwo_A.setVisibility(View.GONE);
                progressBarTwo_B.setVisibility(View.GONE);
                progressBarTwo_C.setVisibility(View.GONE);
                progressBarTwo_D.setVisibility(View.GONE);
            }

            // Marks that no question is paused, so Skip or No in a dialog during the highlight
            // delay do not restart the cancelled timer.
            leftTime = 0;
            // Any view that is not card A, B or C is taken as card D.
            answer = (view == cardView_A ? btnOpt1 : view == cardView_B ? btnOpt2 : view == cardView_C ? btnOpt3 : btnOpt4).getText().toString();
            layout_A.setBackgroundResource(R.drawable.bg_gradient);
            layout_B.setBackgroundResource(R.drawable.bg_gradient);
            layout_C.setBackgroundResource(R.drawable.bg_gradient);
            layout_D.setBackgroundResource(R.drawable.bg_gradient);

            switch (view.getId()) {
                case R.id.cardView_A:
                    if (btnOpt1.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        addScore();
                        layout_A.setBackgroundResource(R.drawable.right_gradient);
                        cardView_A.startAnimation(animation);
                    } else if (!btnOpt1.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        layout_A.setBackgroundResource(R.drawable.wrong_gradient);
                        wrongQuestion();
                        String trueAns = level.getQuestion().get(questionIndex).getTrueAns().trim();
                        if (btnOpt2.getText().toString().trim().equals(trueAns)) {
                            layout_B.setBackgroundResource(R.drawable.right_gradient);
                            cardView_B.startAnimation(animation);
                        } else if (btnOpt3.getText().toString().trim().equals(trueAns)) {
                            layout_C.setBackgroundResource(R.drawable.right_gradient);
                            cardView_C.startAnimation(animation);
                        } else if (btnOpt4.getText().toString().trim().equals(trueAns)) {
                            layout_D.setBackgroundResource(R.drawable.right_gradient);
                            cardView_D.startAnimation(animation);
                        }
                    }
                    break;

                case R.id.cardView_B:
                    if (btnOpt2.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        addScore();
                        layout_B.setBackgroundResource(R.drawable.right_gradient);
                        cardView_B.startAnimation(animation);
                    } else if (!btnOpt2.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        String trueAns = level.getQuestion().get(questionIndex).getTrueAns().trim();
                        layout_B.setBackgroundResource(R.drawable.wrong_gradient);
                        wrongQuestion();

                        if (btnOpt1.getText().toString().trim().equals(trueAns)) {
                            cardView_A.startAnimation(animation);
                            layout_A.setBackgroundResource(R.drawable.right_gradient);
                        } else if (btnOpt3.getText().toString().trim().equals(trueAns)) {
                            layout_C.setBackgroundResource(R.drawable.right_gradient);
                            cardView_C.startAnimation(animation);
                        } else if (btnOpt4.getText().toString().trim().equals(trueAns)) {
                            layout_D.setBackgroundResource(R.drawable.right_gradient);
                            cardView_D.startAnimation(animation);
                        }
                    }
                    break;

                case R.id.cardView_C:
                    if (btnOpt3.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        addScore();
                        layout_C.setBackgroundResource(R.drawable.right_gradient);
                        cardView_C.startAnimation(animation);
                    } else if (!btnOpt3.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        layout_C.setBackgroundResource(R.drawable.wrong_gradient);
                        String trueAns = level.getQuestion().get(questionIndex).getTrueAns().trim();
                        wrongQuestion();

                        if (btnOpt1.getText().toString().trim().equals(trueAns)) {
                            cardView_A.startAnimation(animation);
                            layout_A.setBackgroundResource(R.drawable.right_gradient);
                        } else if (btnOpt2.getText().toString().trim().equals(trueAns)) {
                            cardView_B.startAnimation(animation);
                            layout_B.setBackgroundResource(R.drawable.right_gradient);
                        } else if (btnOpt4.getText().toString().trim().equals(trueAns)) {
                            layout_D.setBackgroundResource(R.drawable.right_gradient);
                            cardView_D.startAnimation(animation);
                        }
                    }
                    break;

                case R.id.cardView_D:
                    if (btnOpt4.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        layout_D.setBackgroundResource(R.drawable.right_gradient);
                        cardView_D.startAnimation(animation);
                        addScore();
                    } else if (!btnOpt4.getText().toString().trim().equalsIgnoreCase(level.getQuestion().get(questionIndex).getTrueAns().trim())) {
                        layout_D.setBackgroundResource(R.drawable.wrong_gradient);
                        wrongQuestion();
                        String trueAns = level.getQuestion().get(questionIndex).getTrueAns().trim();

                        if (btnOpt1.getText().toString().trim().equals(trueAns)) {
                            cardView_A.startAnimation(animation);
                            layout_A.setBackgroundResource(R.drawable.right_gradient);
                        } else if (btnOpt2.getText().toString().trim().equals(trueAns)) {
                            cardView_B.startAnimation(animation);
                            layout_B.setBackgroundResource(R.drawable.right_gradient);
                        } else if (btnOpt3.getText().toString().trim().equals(trueAns)) {
                            layout_C.setBackgroundResource(R.drawable.right_gradient);
                            cardView_C.startAnimation(animation);
                        }
                    }
                    break;
            }
            // Stopped for every card, so a right answer cannot time out during the highlight delay.
            myCountDownTimer.cancel();
            // Raised here, before the delay, so mUpdateUITimerTask reads the answered question at
            // questionIndex - 1.
            questionIndex += 1;
        } else {
            // With no question at this index, nothing is scored and the task is posted right away.
            mHandler.postDelayed(mUpdateUITimerTask, 1);
        }
        // Runs in both branches. The one-second delay keeps the green and red highlights on screen
        // before mUpdateUITimerTask draws the next question.
        mHandler.postDelayed(mUpdateUITimerTask, 1000);
    }

    @SuppressLint("SetTextI18n")
    private void addScore() {
        rightSound();
        correctQuestion += 1;
        txtTrueQuestion.setText(" " + correctQuestion + " ");

        coin += 2;
        textCoinCount.setText("" + coin);
        rightAns = sessionManagerUtil.getRightAns();
        rightAns += 1;
        sessionManagerUtil.setRightAns(rightAns);
        sessionManagerUtil.setPoint(coin);
    }

    @SuppressLint("SetTextI18n")
    private void wrongQuestion() {
        myCountDownTimer.cancel();
        setAgain();

        inCorrectQuestion += 1;
        coin -= 1;
        textCoinCount.setText("" + coin);
        txtFalseQuestion.setText(" " + inCorrectQuestion + " ");
        sessionManagerUtil.setPoint(coin);
    }

    private void saveScore() {
        // Writes the final balance before the screen is left.
        sessionManagerUtil.setPoint(coin);
    }

    private void rightSound() {
        // Sound and vibration each follow their own stored setting.
        if (sessionManagerUtil.getSoundEnableDisable()) {
            utility.setrightAnssound();
        }

        if (sessionManagerUtil.getVibration()) {
            utility.vibrate(VIBRATION_DURATION);
        }
    }

    // hide the poll bars and show all lifelines and option cards again
    private void setAgain() {
        if (progressBarTwo_A.getVisibility() == View.VISIBLE) {
            progressBarTwo_A.setVisibility(View.GONE);
            progressBarTwo_B.setVisibility(View.GONE);
            progressBarTwo_C.setVisibility(View.GONE);
            progressBarTwo_D.setVisibility(View.GONE);
        }
        imgAudiencePoll.setVisibility(View.VISIBLE);
        imgFiftyFifty.setVisibility(View.VISIBLE);
        imgSkipQuestion.setVisibility(View.VISIBLE);
        imgResetTimer.setVisibility(View.VISIBLE);
        cardView_A.setVisibility(View.VISIBLE);
        cardView_B.setVisibility(View.VISIBLE);
        cardView_C.setVisibility(View.VISIBLE);
        cardView_D.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {

        // Pauses the countdown while the quit prompt is up; Yes closes the screen without going to
        // CompleteActivity.
        myCountDownTimer.cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.app_name));

        builder.setMessage("Are you sure want to quit the quiz?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // As with Skip on the video offer: 0 means the question was just answered, and the
                // next question starts its own timer.
                if (leftTime != 0) {
                    myCountDownTimer = new MyCountDownTimer(leftTime, Variables.COUNT_DOWN_TIMER);
                    myCountDownTimer.start();
                }
            }
        });
        builder.show();
    }

    public void blankAllValue() {
        // Resets the per-level counters. levelCompleted calls this after copying the counters to
        // Variables, and that order matters.
        questionIndex = 0;
        correctQuestion = 0;
        inCorrectQuestion = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the coin label, which also shows coins that onRewarded added without updating
        // the view.
        textCoinCount.setText("" + coin);
    }

    @Override
    public void onDestroy() {
        // Cancelled so onTick, onFinish and a pending next question do not touch views after the
        // activity is gone.
        myCountDownTimer.cancel();
        mHandler.removeCallbacks(mUpdateUITimerTask);
        super.onDestroy();
    }

    /**
     * Countdown for one question. Each instance runs from the start time it was built with, so a
     * pause is resumed by building a new one from leftTime.
     */
    public class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            leftTime = millisUntilFinished;
            // progress counts the whole intervals left. If COUNT_DOWN_TIMER were 1000 and 7400 ms
            // were left, the ring would show 7 of CIRCULAR_MAX_PROGRESS.
            int progress = (int) (millisUntilFinished / Variables.COUNT_DOWN_TIMER);
            timerProgress.setCurrentProgress(progress);

        }

        @Override
        public void onFinish() {

            // A time-out counts as a wrong answer and moves on; after the last question
            // nextQuizQuestion ends the level.
            if (questionIndex >= Variables.NO_OF_QUESTIONS_PER_LEVEL) {
                levelCompleted();
            } else {
                // Raised before wrongQuestion and the posted task, matching onClick, so the Review
                // uses questionIndex - 1 and records the empty answer.
                questionIndex += 1;
                wrongQuestion();
                // 100 ms rather than onClick's 1000, since no card highlight was set for a
                // time-out.
                mHandler.postDelayed(mUpdateUITimerTask, 100);
            }
        }
    }

    /**
     * Stops the countdown while the interstitial is open. When it closes, the listener queues the
     * next interstitial load and rebuilds the timer from leftTime.
     */
    private class InterstitialAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            interstitial.loadAd(new AdRequest.Builder().build());
            myCountDownTimer = new MyCountDownTimer(leftTime, Variables.COUNT_DOWN_TIMER);
            myCountDownTimer.start();
        }

        @Override
        public void onAdOpened() {
            myCountDownTimer.cancel();
        }

    }

    /**
     * Coins are granted only when onRewardedVideoCompleted has set isRewarded before onRewarded
     * runs. The countdown is cancelled when the video opens and rebuilt from leftTime when it
     * closes, after a retry dialog if the video was not completed.
     */
    private class RewardedAdListener implements RewardedVideoAdListener {

        @Override
        public void onRewardedVideoCompleted() {
            isRewarded = true;
        }


        @Override
        public void onRewarded(RewardItem reward) {
            if (isRewarded) {
                // The new balance is stored at once; the label is refreshed later by onResume or
                // by the next coin change.
                coin = coin + 20;
                sessionManagerUtil.setPoint(coin);
            }

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }


        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {

        }


        @Override
        public void onRewardedVideoAdClosed() {
            if (!isRewarded) {
                // The timer restarts only from the dialog's callback, so the question stays paused
                // while the message is up.
                utility.showRetryDialog("Sorry! You Have Not Earned Coins. Watch Full Video To Earn Coins", "Try Later", new onTaskComplete() {
                    @Override
                    public void onComplete(String message) {
                        myCountDownTimer = new MyCountDownTimer(leftTime, Variables.COUNT_DOWN_TIMER);
                        myCountDownTimer.start();
                    }
                });
            } else {
                myCountDownTimer = new MyCountDownTimer(leftTime, Variables.COUNT_DOWN_TIMER);
                myCountDownTimer.start();
            }

        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
            myCountDownTimer.cancel();
        }

        @Override
        public void onRewardedVideoStarted() {

        }
    }

}
