// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): callbacks common to every ad format.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
