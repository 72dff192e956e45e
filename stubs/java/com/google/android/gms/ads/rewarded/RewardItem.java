// Stand-in for Google Mobile Ads' rewarded.RewardItem (not available here); the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
