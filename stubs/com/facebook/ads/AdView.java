// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): a banner view for one placement; ads here never expire.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private volatile AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.postToMain(() -> {
            AdListener l = listener;
            if (l == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                l.onError(this, new AdError(AudienceNetworkAds.INTERNAL_ERROR_CODE, "Placement ID is empty"));
            } else {
                l.onAdLoaded(this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return false;
    }
}
