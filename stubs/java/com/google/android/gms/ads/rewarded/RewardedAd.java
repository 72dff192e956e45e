// Stand-in for Google Mobile Ads' rewarded.RewardedAd (not available here): a blank test ad that
// loads until it is shown; show() reports the reward, then closed. As the real ad, it is used once:
// a shown ad loads no other, a new RewardedAd is needed. Each report is posted to the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        if (shown) return;
        main.post(() -> {
            loaded = true;
            if (callback != null) callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        shown = true;
        main.post(() -> callback.onUserEarnedReward(new RewardItem() { }));
        main.post(callback::onRewardedAdClosed);
    }
}
