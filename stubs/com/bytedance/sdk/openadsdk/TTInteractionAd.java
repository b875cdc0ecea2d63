// Stand-in for the toutiao ad SDK's TTInteractionAd: one loaded interstitial that can be shown once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd {
    private AdInteractionListener listener;
    private boolean shown;

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (shown) {
            return;
        }
        shown = true;
        final AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdSdk.postInOrder(l::onAdShow, l::onAdDismiss);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
