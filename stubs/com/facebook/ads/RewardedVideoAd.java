// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): a rewarded video for one placement; ads here never expire.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private volatile RewardedVideoAdListener listener;
    private volatile boolean loading;
    private volatile boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
            RewardedVideoAdListener l = listener;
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
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
            }
        });
        AudienceNetworkAds.postToMain(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onRewardedVideoCompleted();
            }
        });
        AudienceNetworkAds.postToMain(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
