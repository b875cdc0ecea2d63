// Stand-in for the toutiao ad SDK entry point TTAdSdk: a one-time init that hands out the TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile boolean initialized;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("context and app id are required");
        }
        initialized = true;
        return AD_MANAGER;
    }

    static boolean isInitialized() {
        return initialized;
    }

    /** Posts each step of a show to the main looper, in order, as the SDK reports them. */
    static void postInOrder(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.post(step);
        }
    }
}
