// Stand-in for the AppsFlyer Android SDK 4.x (com.appsflyer): keeps the key, ids and listener, and logs every event it is given.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-data";
    private static final String UID_KEY = "AF_INSTALLATION";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private Context appContext;
    private String customerUserId;
    private String androidId;
    private String uid;
    private boolean tracking;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        log("init devKey=" + key);
        return this;
    }

    /**
     * The id is made once per installation: kept in the app's own preferences when a context is
     * given, so later runs over the same app data get the same id, and in memory otherwise.
     */
    public synchronized String getAppsFlyerUID(Context context) {
        if (uid != null) {
            return uid;
        }
        SharedPreferences prefs = null;
        if (context != null) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            uid = prefs.getString(UID_KEY, null);
        }
        if (uid == null) {
            long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
            uid = System.currentTimeMillis() + "-" + random;
            if (prefs != null) {
                prefs.edit().putString(UID_KEY, uid).commit();
            }
        }
        return uid;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
        log("setCustomerUserId " + id);
    }

    public synchronized void setAndroidIdData(String id) {
        androidId = id;
        log("setAndroidIdData " + id);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String values = format(eventValues);
        String key;
        String user;
        synchronized (this) {
            key = devKey;
            user = customerUserId;
        }
        String note = key == null ? "init was not called" : "customerUserId=" + user;
        log("trackEvent " + eventName + " " + values + " (" + note + ")");
    }

    /**
     * Starts the session. Conversion data comes from the AppsFlyer servers, which cannot be reached
     * from here, so the registered listener is told that it could not be loaded, once per process.
     */
    public void startTracking(Application application) {
        final AppsFlyerConversionListener listener;
        synchronized (this) {
            if (appContext == null && application != null) {
                appContext = application;
            }
            log("startTracking devKey=" + devKey + " androidId=" + androidId
                    + " uid=" + getAppsFlyerUID(appContext));
            if (tracking) {
                return;
            }
            tracking = true;
            listener = conversionListener;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallConversionFailure("conversion data unavailable: no attribution server");
                }
            });
        }
    }

    /** Keys in sorted order, so the same event always prints the same way. */
    private static String format(Map<String, Object> values) {
        if (values == null) {
            return "{}";
        }
        try {
            return new TreeMap<String, Object>(values).toString();
        } catch (NullPointerException e) {
            return values.toString();
        }
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
        System.out.println("[AppsFlyer] " + msg);
    }
}
