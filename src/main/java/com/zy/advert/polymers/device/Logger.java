/*
 * Writes warning-level log output only while the static enabled flag is set. Long messages are
 * split into 10240-character segments, one log call per segment.
 */
package com.zy.advert.polymers.device;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static boolean enabled;

    public static void warn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        printChunked(4, tag, msg);
    }


    private static void printChunked(int level, String tag, String msg) {
        // A null or empty tag or message is dropped silently.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        msg = msg.trim();
        int segmentSize = 10240;
        // A trimmed 25000-character message prints as chars 0–10240, 10240–20480 and 20480–25000;
        // the last chunk takes the remainder.
        for (int i = 0; i < msg.length(); i += segmentSize) {
            String logD = msg.length() <= i+segmentSize ? msg.substring(i) : msg.substring(i, i + segmentSize);
            // level codes: 0 info, 1 verbose, 2 debug, 3 and 4 warn
            switch (level) {
                case 0:
                    Log.i(tag, logD.trim());
                    break;
                case 1:
                    Log.v(tag, logD);
                    break;
                case 2:
                    Log.d(tag, logD.trim());
                    break;
                case 3:
                case 4:
                    Log.w(tag, logD);
                    break;
                default:
                    break;
            }
        }
    }

}
