// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): a full-screen interstitial for one placement.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play() {
        post(l -> {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
        });
        post(l -> l.onInterstitialDismissed(this));
    }
}
