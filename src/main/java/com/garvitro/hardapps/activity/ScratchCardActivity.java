/*
 * Shows a scratch card that hides a random reward of 1 to 40 coins. Once more than a fifth of the
 * card has been scratched, the card is hidden and a confirmation dialog offers the coins. Claiming
 * adds them to the stored points and shows the interstitial if it has loaded. A progress indicator
 * covers the wait for the interstitial and is hidden when the ad loads or fails. A failure shows a
 * dialog whose button finishes the activity, and closing a shown ad also finishes it.
 */
package com.garvitro.hardapps.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.util.onTaskComplete;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Random;

public class ScratchCardActivity extends BaseActivity {
    private TextView textPoints;
    private ScratchCard mScratchCard;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Chosen once in initControl; it supplies both the displayed text and the amount credited on
     * claim.
     */
    private int coins;
    ScratchCard.OnScratchListener onScratchListener = new ScratchCard.OnScratchListener() {
        @Override
        public void onScratch(ScratchCard scratchCard, float visiblePercent) {
            // visiblePercent is compared as a fraction, so 0.2 means 20 percent of the card is
            // revealed.
            if (visiblePercent > 0.2) {
                mScratchCard.setVisibility(View.GONE);
                utility.showConfirmationDialog("You have earned " + coins + " Coins", "Claim Reward Coins", new onTaskComplete() {
                    @Override
                    public void onComplete(String string) {
                        // Adds this card's coins to the stored total; for example, a stored 100
                        // with a 17-coin card becomes 117.
                        sessionManagerUtil.setPoint(sessionManagerUtil.getPoint() + coins);
                        // If the ad is not loaded, Claim does nothing more here. When it is loaded,
                        // closing it finishes the activity.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initControl();
    }

    private void initControl() {
        textPoints = findViewById(R.id.textPoints);
        // coins is set before the scratch listener is attached, so the dialog text and the credit
        // always read the chosen amount.
        coins = getRandomCoins();
        textPoints.setText(coins + " Coins");
        mScratchCard = findViewById(R.id.scratchCard);
        mScratchCard.setOnScratchListener(onScratchListener);
        loadAds();
    }

    private int getRandomCoins() {
        // nextInt(40) gives 0 to 39, so the result ranges from 1 to 40.
        return new Random().nextInt(40) + 1;
    }


    private void loadAds() {
        // The progress shown here is hidden only by onAdLoaded or onAdFailedToLoad below.
        utility.showProgress();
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

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                utility.hideProgress();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                utility.hideProgress();
                // On a failed load, the only path the dialog offers ends the activity with no
                // reward screen left to use.
                utility.showConfirmationDialog("Try again later to earn the reward", "Try Later", new onTaskComplete() {
                    @Override
                    public void onComplete(String string) {
                        finish();
                    }
                });
            }
        });
    }
}
