// Stand-in for Google Mobile Ads' reward.RewardItem (not available here); the app reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
