/*
 * Helpers that produce ConfigMapLoader's request parameters: a short language code from the device
 * locale, an MD5 hex digest of a string, and the app's version name.
 */
package com.zy.kvalue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

final class InnerUtils {

    @NonNull
    static String getLanguageCode(@NonNull Context context) {
        try {
            Locale l;
            // From Android N on, the first entry of the locale list is used; older versions read
            // the single configuration locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                l = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                l = context.getResources().getConfiguration().locale;
            }

            String s = l.getLanguage() + "-" + l.getCountry();
            if (s.startsWith("zh-")) {
                if (s.startsWith("zh-CN")) {
                    return "CN";
                } else {
                    return "CT";
                }
            } else if (s.startsWith("fr-")) {
                return "FR";
            } else if (s.startsWith("de-")) {
                return "GE";
            } else if (s.startsWith("it-")) {
                return "IT";
            } else if (s.startsWith("ja-")) {
                return "JP";
            } else if (s.startsWith("ko-")) {
                return "KR";
            } else if (s.startsWith("ru-")) {
                return "RU";
            } else if (s.startsWith("es-")) {
                return "SP";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "EN";
    }

    /**
     * The string's bytes use the platform default charset. The result is 32 lowercase hex
     * characters, or "" if MD5 is unavailable.
     */
    static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }

        int len = data.length * 2;
        StringBuilder result = new StringBuilder(len);

        for (byte b : data) {
            // Masking with 0xFF turns the signed byte into 0..255, and single digits are padded.
            // For example, byte 10 gives "a", which becomes "0a".
            String s = Integer.toString(b & 0xFF, 16);
            if (s.length() == 1) {
                s = "0" + s;
            }

            result.append(s);
        }

        return result.toString();
    }

    @NonNull
    static String getVersionName(@NonNull Context context) {
        String versionName = "1.0";
        PackageInfo info = getPackageInfo(context);
        if (info != null) {
            versionName = info.versionName;
        }
        return versionName;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        PackageManager manager = context.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}
