// Stand-in for Google Mobile Ads' reward.RewardedVideoAd (not available here): a blank test video
// that always loads; show() reports opened, started, completed, the reward, closed. Each report is
// posted to the main looper and reads the listener when it is delivered.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false; // used up until loaded again
        main.post(() -> {
            if (listener != null) listener.onRewardedVideoAdOpened();
        });
        main.post(() -> {
            if (listener != null) listener.onRewardedVideoStarted();
        });
        main.post(() -> {
            if (listener != null) listener.onRewardedVideoCompleted();
        });
        main.post(() -> {
            if (listener != null) listener.onRewarded(new RewardItem() { });
        });
        main.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed();
        });
    }
}
