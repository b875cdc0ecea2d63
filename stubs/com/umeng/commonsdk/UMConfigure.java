// Stand-in for the Umeng common SDK (com.umeng.commonsdk): keeps the configuration it is given and logs it.
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    private UMConfigure() {
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        log("setLogEnabled " + enabled);
    }

    /** An empty app key leaves the SDK uninitialized, which is reported in the log. */
    public static synchronized void init(Context context, String key, String channelName, int deviceType,
                                         String pushSecret) {
        if (TextUtils.isEmpty(key)) {
            log("init failed: empty appkey (channel " + channelName + ")");
            return;
        }
        appKey = key;
        channel = channelName;
        log("init appkey=" + key + " channel=" + channelName + " deviceType=" + deviceType
                + " pushSecret=" + pushSecret + " log=" + logEnabled);
    }

    private static void log(String msg) {
        Log.i("Umeng", msg);
        System.out.println("[Umeng] " + msg);
    }
}
