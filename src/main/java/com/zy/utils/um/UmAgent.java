/*
 * Wraps the Umeng analytics SDK behind one shared instance. init configures the SDK with the app
 * key and channel, onResume and onPause report page start and end along with session resume and
 * pause, and the trackEvent overloads send plain or parameterized events. Two static flags are
 * shared by every call: debugMode gates local logging, and initialized becomes false only when
 * init throws, after which the two parameterized trackEvent overloads drop their events. Every SDK
 * call sits in a try block, so its exceptions are printed instead of thrown.
 */
package com.zy.utils.um;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmAgent {

    private static boolean debugMode = false;

    private static void log(String msg) {
        if (debugMode) {
            Log.d("zy_", "zy_track um " + msg);
        }
    }

    private UmAgent() {
    }

    public static UmAgent getInstance() {
        return instance;
    }

    private static final UmAgent instance = new UmAgent();

    /**
     * This starts as true, so events are sent even if init was never called or returned early on
     * an empty key or channel. Only an exception inside init clears it.
     */
    private static boolean initialized = true;

    public void init(Application application, String appKey, String pushSecret, String channel, boolean isDebug) {
        debugMode = isDebug;
        log("appKey:" + appKey + " msgKey:" + pushSecret + " channel:" + channel);
        // This returns before any SDK call when appKey or channel is empty, and leaves initialized
        // unchanged.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
            log("appKey or channel is null");
            return;
        }
        try {

            UMConfigure.setLogEnabled(isDebug);
            // The mode is set to AUTO before init and switched to LEGACY_MANUAL right after it, so
            // manual mode is the one left in effect. That matches the explicit onPageStart and
            // onPageEnd calls in onResume and onPause.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    public void onCreate(Context context) {
    }

    /**
     * This ends the page before pausing the session, the reverse of onResume's order. className
     * should be the string given to onResume so that start and end pair up.
     */
    public void onPause(Context context, String className) {
        try {
            MobclickAgent.onPageEnd(className);
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Context context, String className) {
        try {
            MobclickAgent.onPageStart(className);
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is a plain counted event. Unlike the other overloads, it sends even when initialized is
     * false.
     */
    public void trackEvent(Context context, String eventId) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        log("um :" + eventId);
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This sends one event named eventType with a single-entry map whose key is the platform and
     * whose value is adtype. placeAdId may be empty.
     */
    public void trackEvent(Context context, String platform, String adtype,
                           String eventType, String placeAdId) {
        if (context == null || TextUtils.isEmpty(platform)
                || TextUtils.isEmpty(adtype)
                || TextUtils.isEmpty(eventType) || !initialized) {
            log("plat:" + platform + " adType:" + adtype + " eventType:" + eventType + " init:" + initialized);
            return;
        }
        if (!TextUtils.isEmpty(placeAdId)) {
            // For example, platform "p" with placeAdId "42" gives the key "p[42]", so each
            // placement is counted separately under the same event.
            platform += "[" + placeAdId + "]";
        }
        Map<String, String> params = new HashMap<String, String>(1);
        params.put(platform, adtype);
        try {
            MobclickAgent.onEvent(context, eventType, params);
            log("[event_id(eventType):" + eventType + "], [key(platform):" + platform
                    + "], [value(adType):" + adtype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEvent(Context context, String eventId, Map<String, Object> map) {
        if (context == null || TextUtils.isEmpty(eventId) || !initialized) {
            log("um :" + eventId + " init state:" + initialized);
            return;
        }
        log("um :" + eventId);
        try {
            // The map is passed to the SDK as given, with no check for null or empty.
            MobclickAgent.onEventObject(context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
