// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): a full-screen interstitial for one placement; ads here never expire.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final String placementId;
    private volatile InterstitialAdListener listener;
    private volatile boolean loading;
    private volatile boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void loadAd() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        AudienceNetworkAds.postToMain(() -> {
            loading = false;
            InterstitialAdListener l = listener;
            if (TextUtils.isEmpty(placementId)) {
                if (l != null) {
                    l.onError(this, new AdError(AudienceNetworkAds.INTERNAL_ERROR_CODE, "Placement ID is empty"));
                }
                return;
            }
            loaded = true;
            if (l != null) {
                l.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AudienceNetworkAds.postToMain(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
            }
        });
        AudienceNetworkAds.postToMain(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
