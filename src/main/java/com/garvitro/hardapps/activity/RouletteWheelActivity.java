/*
 * Runs a prize wheel. Ten slots are built from the coins labels, each coloured from the
 * wheel_colors array, and the wheel is set to spin a random 15 to 24 rounds. Pressing play runs
 * utility's connectivity check and then spins the wheel to a random target slot. When the wheel
 * reports the selected slot, the matching coin amount is added to the stored points and the stored
 * "count" goes up by one. Claiming shows the interstitial if it has loaded. The activity then
 * finishes, either at once or when the ad is closed.
 */
package com.garvitro.hardapps.activity;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.library.LuckyWheelView;
import com.garvitro.hardapps.library.model.LuckyItem;
import com.garvitro.hardapps.util.SessionManagerUtil;
import com.garvitro.hardapps.util.onTaskComplete;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RouletteWheelActivity extends BaseActivity {
    private LuckyWheelView luckyWheelView;
    private List<LuckyItem> data;
    /**
     * Coin amounts for the slots in wheel order; the array length sets the slot count at ten.
     */
    private String coins[] = {"5", "10", "15", "20", "25", "50", "75", "100", "200", "500"};
    private InterstitialAd mInterstitialAd;
    /**
     * Index into coins of the last credited slot, set by the selection listener.
     */
    private int indexpos = 0;
    private Toolbar toolbar;
    /**
     * Created in initControl from this activity; every point and count read and write in this
     * class goes through it.
     */
    private SessionManagerUtil sessionManagerUtil;
    private int colors[];
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette_wheel);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initControl();
        loadAds();
    }


    private void initControl() {
        sessionManagerUtil = new SessionManagerUtil(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        data = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.wheel_colors);
        // wheel_colors needs at least as many entries as coins, since colors[i] is read for each
        // of the ten slots; fewer entries would throw an out-of-bounds error. An entry with no
        // value gives 0.
        colors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colors[i] = typedArray.getColor(i, 0);
        }
        // Frees the TypedArray once the colours are copied out; it must not be read after this.
        typedArray.recycle();
        luckyWheelView = findViewById(R.id.luckyWheel);
        for (int i = 0; i < coins.length; i++) {
            LuckyItem luckyItem = new LuckyItem();
            luckyItem.text = coins[i];
            luckyItem.icon = R.drawable.coins;
            luckyItem.color = colors[i];
            data.add(luckyItem);
        }
        luckyWheelView.setData(data);
        // The round count comes from getRandomRound, so each visit spins a different number of
        // full turns.
        luckyWheelView.setRound(getRandomRound());

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility.checkInternetConnectivity(new onTaskComplete() {
                    @Override
                    public void onComplete(String string) {
                        // The target comes from getRandomIndex, so with ten slots only indices 0
                        // to 5 can be chosen.
                        luckyWheelView.startLuckyWheelWithTargetIndex(getRandomIndex());
                    }
                });
            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // For example, index 5 gives indexpos 4 and credits coins[4], which is 25. Index 0
                // and index 1 both give indexpos 0.
                if (index == 0) {
                    indexpos = index;
                } else {
                    indexpos = index - 1;
                }
                int point = sessionManagerUtil.getPoint();
                sessionManagerUtil.setPoint(point + Integer.parseInt(coins[indexpos]));
                // Increments the same "count" key that MainActivity checks when deciding whether
                // to show the reward image.
                int count = sessionManagerUtil.getIntDetail("count") + 1;
                sessionManagerUtil.setIntDetail("count", count);
                utility.showRetryDialog("You have eared " + coins[indexpos] + " coins", "Claim", new onTaskComplete() {
                    @Override
                    public void onComplete(String string) {
                        // If the interstitial is not ready, the activity finishes at once;
                        // otherwise its onAdClosed listener finishes the activity later.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One AdRequest serves both the banner and the interstitial. The interstitial's onAdClosed
     * finishes the activity, so closing a shown ad ends this screen.
     */
    private void loadAds() {
        MobileAds.initialize(this, ADMOB_KEY);
        mAdView = findViewById(R.id.adView);
        AdRequest req = new AdRequest.Builder().build();
        mAdView.loadAd(req);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(req);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }

    // The last four slots are never picked as the target
    private int getRandomIndex() {
        // With the ten coin slots this is nextInt(6), which yields 0 to 5.
        return new Random().nextInt(data.size() - 4);
    }

    private int getRandomRound() {
        // nextInt(10) gives 0 to 9, so the result ranges from 15 to 24.
        return new Random().nextInt(10) + 15;
    }
}
