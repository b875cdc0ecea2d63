// Stand-in for an outside start-up plug-in (com.game.plugin) whose code is not available: logs the call and returns.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {
    private protocol() {
    }

    public static void r(Activity activity) {
        String who = activity == null ? "null" : activity.getClass().getName();
        Log.i("protocol", "r(" + who + ")");
        System.out.println("[protocol] r(" + who + ")");
    }
}
