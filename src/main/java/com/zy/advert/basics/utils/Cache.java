/*
 * Keeps strings and booleans in the private SharedPreferences file "zy_info", shared across the
 * process. getInstance must get a non-null context at least once before put or get do anything;
 * until then writes are dropped and reads return null or the given default. The preferences and
 * one shared editor live in static fields, and each put is applied at once.
 */
package com.zy.advert.basics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Cache {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static Cache instance;

    private Cache() {

    }

    public static Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache();
        }
        initPreferences(context);
        return instance;
    }

    /**
     * Creates the editor once and reuses it for every put. A null context leaves both fields
     * unchanged.
     */
    private static void initPreferences(Context context) {
        if (context == null) {
            return;
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences("zy_info", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = preferences.edit();
            editor.apply();
        }
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void put(String key, boolean b) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (editor != null) {
            editor.putBoolean(key, b);
            editor.apply();
        }
    }

    /**
     * Returns null for an empty key, a missing entry, or when the preferences were never set up.
     */
    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (preferences != null) {
            return preferences.getString(key, null);
        }
        return null;
    }

    /**
     * Returns the default b in each of those same cases.
     */
    public boolean get(String key, boolean b) {
        if (TextUtils.isEmpty(key)) {
            return b;
        }
        if (preferences != null) {
            return preferences.getBoolean(key, b);
        }
        return b;
    }

}
