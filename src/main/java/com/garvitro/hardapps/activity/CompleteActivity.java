/*
 * Shows the result of a finished quiz level: it reads the level passed in the "levelbean" extra,
 * the static answer counters in Variables and the stored coin total, then fills a progress ring,
 * the right and wrong counts and a pass or fail message. The buttons either close the screen, open
 * the store page or open the review list built up by PlayActivity. A banner ad is loaded once the
 * views are set.
 */
package com.garvitro.hardapps.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.helper.CircularProgressIndicator2;
import com.garvitro.hardapps.util.Variables;

public class CompleteActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView textResult, textRight, textWrong, textPoint, textCoinCount;

    private Button btnPlayAgain, btnRateus, btnQuit, btnReview;

    private CircularProgressIndicator2 result_prog;
    private TextView txtLevel;
    private SetLevelBean setLevelBean;
    private AdView mAdView;
    private int coin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        initControl();
    }

    private void initControl() {

        // Read from the extra that the caller attaches under the same key; levelNo is used for the
        // title and for the last-level check.
        setLevelBean = (SetLevelBean) getIntent().getSerializableExtra("levelbean");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Level Result");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        result_prog = findViewById(R.id.result_progress);
        result_prog.SetDefaultAttributes();
        result_prog.setTextColor(Color.WHITE);

        // The stored coin total, not a count for this level, drives both coin labels and the pass
        // threshold below.
        coin = sessionManagerUtil.getPoint();

        textResult = findViewById(R.id.txt_result_title);
        textRight = findViewById(R.id.textRight);
        textWrong = findViewById(R.id.textWrong);
        textPoint = findViewById(R.id.textEarnCoin);
        textCoinCount = findViewById(R.id.textCoinCount);

        textPoint.setText("" + coin);
        textCoinCount.setText("Total Coins : " + coin);

        txtLevel = findViewById(R.id.txtLevel);

        btnPlayAgain = findViewById(R.id.btnPlayAgain);
        btnRateus = findViewById(R.id.btnRateus);
        btnQuit = findViewById(R.id.btnQuit);
        btnReview = findViewById(R.id.btnReview);

        btnPlayAgain.setOnClickListener(this);
        btnRateus.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        btnReview.setOnClickListener(this);

        // PlayActivity.reviews is a static list shared with the play screen; when it is empty the
        // review button is hidden.
        if (PlayActivity.reviews.size() == 0) {
            btnReview.setVisibility(View.GONE);
        }

        txtLevel.setText("Level: " + setLevelBean.levelNo);

        double percentage = getPercentageCorrect(Variables.TotalQuestion, Variables.CorrectQuestion);

        // With more than 15 coins the level counts as passed: on the last level (levelNo equal to
        // NO_OF_QUIZ_LEVEL) the button reads play again and the title keeps its layout text,
        // otherwise it reads next. With 15 or fewer, for example exactly 15, the fail title and
        // play again show.
        if (coin > 15) {
            if (Variables.NO_OF_QUIZ_LEVEL == setLevelBean.levelNo) {
                btnPlayAgain.setText(getResources().getString(R.string.play_again));
            } else {
                textResult.setText(getString(R.string.completed));
                btnPlayAgain.setText(getResources().getString(R.string.next_play));
            }
        } else {
            textResult.setText(getString(R.string.not_completed));
            btnPlayAgain.setText(getResources().getString(R.string.play_again));
        }

        result_prog.setCurrentProgress(percentage);
        textRight.setText(Variables.CorrectQuestion + "");
        textWrong.setText(Variables.WrongQuestion + "");

        loadAds();

    }

    /**
     * The banner ad is requested only after MobileAds is initialized with the app key.
     */
    private void loadAds() {
        MobileAds.initialize(this, ADMOB_KEY);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            // The settings item plays the same click sound and vibration as soundAndVibration
            // before opening the settings screen.
            case R.id.imgSetting:

                if (sessionManagerUtil.getSoundEnableDisable()) {
                    utility.backSoundonclick();
                }

                if (sessionManagerUtil.getVibration()) {
                    utility.vibrate(VIBRATION_DURATION);
                }

                startActivity(new Intent(this, SettingActivity.class));
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Play again and quit both only finish this screen, returning to whatever started it;
            // the button label does not change the action.
            case R.id.btnPlayAgain:
                finish();
                break;
            case R.id.btnQuit:
                finish();
                break;
            case R.id.btnRateus:
                shareClicked();
                break;
            case R.id.btnReview:
                startActivity(new Intent(this, ReviewActivity.class));
                break;
        }

    }

    /**
     * Opens the store app through the market scheme; if no app handles it,
     * ActivityNotFoundException falls back to the web address built from PLAYSTORE_URL and the
     * package name.
     */
    private void shareClicked() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAYSTORE_URL
                            + getPackageName())));
        }
    }

    /**
     * Casts before dividing so integer division does not truncate: 7 correct of 10 gives 0.7 * 100
     * = 70.0, whereas 7 / 10 in int would be 0. With zero questions, float division gives NaN (0
     * correct) or Infinity rather than throwing.
     */
    public static float getPercentageCorrect(int numberOfQuestions, int correctAnswers) {
        return ((float) correctAnswers / numberOfQuestions) * 100;
    }
}
