/*
 * Reads device facts: model, carrier and network country, screen size, and locale tag. Values are
 * cached in static fields after the first non-empty read. The carrier query fills both carrier
 * name and country, and either screen getter fills both dimensions.
 */
package com.zy.advert.polymers.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.Locale;

@SuppressLint("all")
public final class DeviceInfo {

    private static int screenWidth;
    private static int screenHeight;
    private static String operatorName;
    private static String networkCountryIso;

    @NonNull
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Removes every whitespace character, so "Model X 2" becomes "ModelX2"; a null model
            // yields an empty string.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * 国家代码
     */
    public static String getNetworkCountry(Context context) {
        // An empty cached value counts as unresolved, so the query repeats on each call until the
        // system reports a non-empty country.
        if (!TextUtils.isEmpty(networkCountryIso)) {
            return networkCountryIso;
        }
        // Called only to set networkCountryIso; the carrier name it returns is discarded here.
        resolveCarrierName(context);
        return networkCountryIso;
    }

    /**
     * 运营商
     */
    public static String getCarrierName(Context context) {
        if (!TextUtils.isEmpty(operatorName)) {
            return operatorName;
        }
        operatorName = resolveCarrierName(context);
        return operatorName;
    }


    /**
     * Queries TelephonyManager for the SIM operator code and network country, storing the country
     * as a side effect. The listed codes map to fixed carrier-name strings and any other code is
     * returned unchanged. A missing code or failed query yields an empty string.
     */
    private static String resolveCarrierName(Context context) {
        String operator = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            operator = manager.getSimOperator();
            networkCountryIso = manager.getNetworkCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String carrierName = "";
        if (operator == null) {
            return carrierName;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46020":
                carrierName = "中国移动";
                break;
            case "46001":
            case "46006":
            case "46009":
                carrierName = "中国联通";
                break;
            case "46003":
            case "46005":
            case "46011":
                carrierName = "中国电信";
                break;
            default:
                carrierName = operator;
                break;
        }
        return carrierName;
    }

    public static int getScreenWidth(Context context) {
        // Zero means not yet measured; a failed measurement leaves it at zero, so the next call
        // retries.
        if (screenWidth > 0) {
            return screenWidth;
        }
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // Both dimensions are stored together, so a later getScreenHeight call is served from
            // the cache.
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    public static String getLocaleTag() {
        Locale defaultLocale = null;
        try {
            // From API 24 the first entry of the user's locale list is used; older versions fall
            // back to the JVM default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                defaultLocale = LocaleList.getDefault().get(0);
            } else {
                defaultLocale = Locale.getDefault();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultLocale == null) {
            return null;
        }
        // Joins language and country with a hyphen, e.g. en and US give "en-US"; a locale without
        // a country gives "en-".
        return defaultLocale.getLanguage() + "-" + defaultLocale.getCountry();
    }

}
