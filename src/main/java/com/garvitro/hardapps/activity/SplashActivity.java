/*
 * Startup screen that seeds the levels table on first run, downloads quiz questions into the local
 * database, shows an interstitial ad, then opens the main screen. The work runs as a chain of
 * callbacks. The connectivity check calls loadQuizQuestion, its response handler calls loadAds,
 * and the ad listener calls firstLogin once the ad is closed or fails to load. firstLogin also
 * resets the daily count kept in the session when the saved day differs from today. It then
 * finishes this activity, so pressing back does not return to it.
 */
package com.garvitro.hardapps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.splunk.mint.Mint;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.bean.QuestionsListBean;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.util.SessionManagerUtil;
import com.garvitro.hardapps.util.VolleyApiCall;
import com.garvitro.hardapps.util.onTaskComplete;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private SessionManagerUtil sessionManagerUtil;
    private VolleyApiCall volleyApiCall;
    private InterstitialAd mInterstitialAd;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Coin cost per level, indexed by level number. Seeding starts at 1, so index 0 is never read.
     * Level 1 costs 0 and level 2 costs 15.
     */
    private int[] levelCoins = {0, 0, 15, 20, 30, 45, 60, 75, 90, 100, 150};
    private int totalCoins = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManagerUtil = new SessionManagerUtil(this);
        // The format has day granularity and is used only to write and compare the todaydate
        // value, so two calls on the same day give equal strings.
        simpleDateFormat=new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
        Mint.initAndStartSession(this.getApplication(), "YOUR_MINT_API_KEY");

        // Seeds only when the levels table has no rows. A query failure reports false, so in that
        // case seeding is skipped rather than risking duplicate rows.
        if (databaseHelper.isTableEmpty()) {
            for (int i = 1; i <= 10; i++) {
                SetLevelBean bean = new SetLevelBean();
                bean.levelNo = i;
                bean.title = "Level";
                // Level 10 reads levelCoins[10] and costs 150; every seeded level starts locked.
                bean.coins = levelCoins[i];
                bean.locked = true;
                databaseHelper.addLevel(bean);
            }
        }


        // Question loading, and everything chained after it, starts only from this callback.
        utility.checkInternetConnectivity(new onTaskComplete() {
            @Override
            public void onComplete(String result) {
                loadQuizQuestion();
            }
        });
    }

    private void firstLogin() {

        // On first launch InstructionActivity is started after MainActivity so it sits on top of
        // it, and the firstlogin flag makes sure this happens only once.
        if (!sessionManagerUtil.isContain("firstlogin")) {
            totalCoins = sessionManagerUtil.getPoint();
            sessionManagerUtil.setBooleanDetail("firstlogin", true);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            startActivity(new Intent(SplashActivity.this, InstructionActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // Count is reset to 0 when no date is stored yet or when the stored day string differs
        // from today's, so count covers a single calendar day.
        if (sessionManagerUtil.isContain("todaydate")) {
            Log.i("today's date", sessionManagerUtil.getStringDetail("todaydate"));
            if (!(sessionManagerUtil.getStringDetail("todaydate").equals(simpleDateFormat.format(new Date())))) {
                sessionManagerUtil.setStringDetail("todaydate",simpleDateFormat.format(new Date()));
                sessionManagerUtil.setIntDetail("count", 0);
            }
        } else {
            sessionManagerUtil.setStringDetail("todaydate",simpleDateFormat.format(new Date()));
            sessionManagerUtil.setIntDetail("count", 0);
        }


        finish();
    }

    private void loadQuizQuestion() {

        String url = "http://quizserver.example/quizgame/api/index/getquiz/catid/5";
        volleyApiCall = new VolleyApiCall(SplashActivity.this, url, null, true);
        // The response is expected as an object with data holding status and data_arr, and each
        // array entry is turned into a QuestionsListBean by Gson.
        volleyApiCall.callVolley(new onTaskComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");

                    // A status other than 1 skips storing but still goes on to the ad.
                    if (data.getInt("status") == 1) {
                        JSONArray jsonArray = data.getJSONArray("data_arr");


                        // Entries before the first already-stored question are inserted, and the
                        // loop stops there, so entries after it are not checked or added.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            QuestionsListBean questionsListBean = new Gson().fromJson(jsonArray.get(i).toString(), QuestionsListBean.class);
                            if (!databaseHelper.isQuestionAdded(questionsListBean.id)) {
                                databaseHelper.addQuestion(questionsListBean);
                            } else
                                break;
                        }

                    }

                    loadAds();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Questions stored before still serve, so the app goes on.
                    loadAds();
                }
            }
        });

    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(adRequest);

        // Navigation waits on the ad: it is shown as soon as it loads, and firstLogin runs when it
        // is closed or fails to load.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                firstLogin();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                firstLogin();
            }
        });
    }
}
