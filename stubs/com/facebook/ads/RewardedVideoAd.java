// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): a rewarded video for one placement.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play() {
        post(l -> l.onLoggingImpression(this));
        post(l -> l.onRewardedVideoCompleted());
        post(l -> l.onRewardedVideoClosed());
    }
}
