// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): what its full-screen formats share: one placement, loaded until shown; ads here never expire.
package com.facebook.ads;

import android.text.TextUtils;

import java.util.function.Consumer;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    private volatile L listener;
    private volatile boolean loading;
    private volatile boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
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
            L l = listener;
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
        play();
        return true;
    }

    /** Reports the show to the listener, step by step, in the format's order. */
    abstract void play();

    /** Posts one step of the show to the main looper, for the listener set by then. */
    void post(final Consumer<L> step) {
        AudienceNetworkAds.postToMain(() -> {
            L l = listener;
            if (l != null) {
                step.accept(l);
            }
        });
    }
}
