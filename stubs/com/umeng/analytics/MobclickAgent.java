// Stand-in for the Umeng analytics SDK (com.umeng.analytics): logs every page, session and event it is given.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    public enum PageMode {
        AUTO,
        LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    /** Start time of each page that was started and not yet ended. */
    private static final Map<String, Long> openPages = new HashMap<String, Long>();
    private static long sessionStart = -1;

    private MobclickAgent() {
    }

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        log("setPageCollectionMode " + mode);
    }

    public static synchronized void onPageStart(String page) {
        openPages.put(page, SystemClock.elapsedRealtime());
        log("onPageStart " + page);
    }

    /** Logs how long the page was shown, or that it was never started. */
    public static synchronized void onPageEnd(String page) {
        Long start = openPages.remove(page);
        if (start == null) {
            log("onPageEnd " + page + " (no matching onPageStart)");
        } else {
            log("onPageEnd " + page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static synchronized void onResume(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
        log("onResume " + name(context) + " pageMode=" + pageMode);
    }

    public static synchronized void onPause(Context context) {
        String duration = sessionStart < 0 ? "no matching onResume"
                : (SystemClock.elapsedRealtime() - sessionStart) + "ms";
        sessionStart = -1;
        log("onPause " + name(context) + " (" + duration + ")");
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + format(map));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        log("onEventObject " + eventId + " " + format(map));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    /** Keys in sorted order, so the same event always prints the same way. */
    private static String format(Map<String, ?> map) {
        if (map == null) {
            return "null";
        }
        try {
            return new TreeMap<String, Object>(map).toString();
        } catch (NullPointerException e) {
            return map.toString();
        }
    }

    private static void log(String msg) {
        Log.i("Umeng", msg);
        System.out.println("[Umeng] " + msg);
    }
}
