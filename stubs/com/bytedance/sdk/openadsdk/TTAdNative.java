// Stand-in for the toutiao ad SDK's TTAdNative: requests each ad format, answering later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    private static final int ERROR_BAD_REQUEST = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        final boolean[] answered = new boolean[1];
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    listener.onTimeout();
                }
            }
        };
        handler.postDelayed(timeoutTask, Math.max(timeout, 0));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                handler.removeCallbacks(timeoutTask);
                String error = checkRequest(adSlot);
                if (error != null) {
                    listener.onError(ERROR_BAD_REQUEST, error);
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
    }

    public void loadInteractionAd(final AdSlot adSlot, final InteractionAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onInteractionAdLoad(new TTInteractionAd());
            }
        });
    }

    public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new TTBannerAd(context, adSlot));
            }
        });
    }

    /** Answers a request on the main looper: the error, or the ad that deliver hands over. */
    private void answer(final AdSlot adSlot, final ErrorListener listener, final Runnable deliver) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = checkRequest(adSlot);
                if (error != null) {
                    listener.onError(ERROR_BAD_REQUEST, error);
                } else {
                    deliver.run();
                }
            }
        });
    }

    private static String checkRequest(AdSlot adSlot) {
        if (!TTAdSdk.isInitialized()) {
            return "sdk is not initialized";
        }
        if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
            return "code id is empty";
        }
        return null;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }
}
