// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): SDK start-up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    /** Reported when a request cannot be served as asked (here: it names no placement). */
    static final int INTERNAL_ERROR_CODE = 2001;

    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
