// Stand-in for the Google Mobile Ads SDK (pre-v20): the reward handed to onRewarded; the project reads none of it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
