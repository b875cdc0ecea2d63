/*
 * Gates all log output behind one static switch that starts off and can only be turned on; every
 * message goes to Logcat under the tag "logger".
 */
package com.zy.advert.basics.utils;

import android.util.Log;

/**
 * LogCat Util
 *
 */

public class LogUtils {
    /**
     * No method sets this back to false, so once openDebug runs, logging stays on for the life of
     * the process.
     */
    private static boolean debugEnabled = false;

    /**
     * 打开打印日志的开关
     */
    public static void openDebug() {
        debugEnabled = true;
    }

    /**
     * Verbose打印日志
     *
     * @param m 需要打印的日志内容
     */
    public static void v(String m) {
        if (debugEnabled) {
            // Written at debug level, the same as d; prefixing "" turns a null message into the
            // text "null" instead of failing.
            Log.d("logger", "" + m);
        }
    }

    /**
     * Debug打印日志
     *
     * @param m 需要打印的日志内容
     */
    public static void d(String m) {
        if (debugEnabled) {
            Log.d("logger", "" + m);
        }
    }

    /**
     * Info打印日志
     *
     * @param m 需要打印的日志内容
     */
    public static void i(String m) {
        if (debugEnabled) {
            Log.i("logger", "" + m);
        }
    }

    /**
     * Warn打印日志
     *
     * @param m 需要打印的日志内容
     */
    public static void w(String m) {
        if (debugEnabled) {
            Log.w("logger", "" + m);
        }
    }

    /**
     * Error打印日志
     *
     * @param m 需要打印的日志内容
     */
    public static void e(String m) {
        if (debugEnabled) {
            Log.e("logger", "" + m);
        }
    }

    /**
     * 是否开启了日志打印
     * @return 是否开启了日志打印
     */
    public static boolean isOpenDebug() {
        return debugEnabled;
    }
}
