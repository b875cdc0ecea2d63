/*
 * Offers static get, save, contains and remove operations over one named key-value store,
 * "key_val_id". Each call checks at runtime whether the MMKV class can be loaded. If it can, the
 * call opens that MMKV instance; otherwise it falls back to the private SharedPreferences file of
 * the same name, obtained through Utils.getContext(). The two backends are separate stores, so
 * data written while one is in use is not read back by the other. Typed getters return the
 * caller's default for a null or empty key, and setters silently ignore such keys.
 */
package com.zy.kvalue;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * 本地键值数据存储，兼容MMKV/SharedPreferences
 */
public final class ZyKv {

    /**
     * Private constructor; the class only holds static helpers.
     */
    private ZyKv() {
    }

    /**
     * Unlike the typed methods, this has no empty-key guard, so a null or empty key goes straight
     * to whichever backend is chosen.
     */
    public static boolean contains(String key) {
        try {
            // Class.forName throws ClassNotFoundException when MMKV is not on the classpath, and
            // that is the only signal that sends a method to its catch branch; the lookup is
            // repeated on every call rather than cached.
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).contains(key);
        } catch (ClassNotFoundException e) {
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).contains(key);
        }
    }

    public static boolean getBool(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).decodeBool(key, defaultValue);
        } catch (ClassNotFoundException e) {
            // SharedPreferences throws ClassCastException when the key holds a value of another
            // type, so on this path each getX must be paired with its matching saveX.
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        }
    }

    public static float getFloat(String key, float defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).decodeFloat(key, defaultValue);
        } catch (ClassNotFoundException e) {
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).getFloat(key, defaultValue);
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).decodeInt(key, defaultValue);
        } catch (ClassNotFoundException e) {
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).getInt(key, defaultValue);
        }
    }

    public static long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).decodeLong(key, defaultValue);
        } catch (ClassNotFoundException e) {
            // As in the other getters, an empty key returns defaultValue before either backend is
            // touched, so an empty key never reads a stored entry.
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).getLong(key, defaultValue);
        }
    }

    public static String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).decodeString(key, defaultValue);
        } catch (ClassNotFoundException e) {
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).getString(key, defaultValue);
        }
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            return MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).decodeStringSet(key, defaultValue);
        } catch (ClassNotFoundException e) {
            // When the key is absent, the passed defaultValue comes back unchanged, which may be
            // null.
            return Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).getStringSet(key, defaultValue);
        }
    }

    /**
     * No empty-key guard here either; the key is passed to the backend as given.
     */
    public static void remove(String key) {
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).remove(key);
        } catch (ClassNotFoundException e) {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // later read in this process already sees the removal.
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }

    public static void saveBool(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            // encode is overloaded per value type, so each saveX stores its own type, and reading
            // it back needs the matching getX.
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).encode(key, value);
        } catch (ClassNotFoundException e) {
            // With apply() the write is not confirmed and no failure reaches the caller.
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    public static void saveFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) return;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).encode(key, value);
        } catch (ClassNotFoundException e) {
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
        }
    }

    public static void saveInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).encode(key, value);
        } catch (ClassNotFoundException e) {
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }

    public static void saveLong(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).encode(key, value);
        } catch (ClassNotFoundException e) {
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        }
    }

    /**
     * Values stored here are read back with getStringSet.
     */
    public static void saveSet(String key, Set<String> value) {
        if (TextUtils.isEmpty(key)) return;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).encode(key, value);
        } catch (ClassNotFoundException e) {
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().putStringSet(key, value).apply();
        }
    }

    public static void saveString(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            MMKV.mmkvWithID("key_val_id", MMKV.MULTI_PROCESS_MODE).encode(key, value);
        } catch (ClassNotFoundException e) {
            Utils.getContext().getSharedPreferences("key_val_id", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
