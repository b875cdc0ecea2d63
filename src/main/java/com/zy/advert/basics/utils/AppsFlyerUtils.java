/*
 * Wraps the AppsFlyer SDK. init registers the key and a logging conversion listener, then sets the
 * customer id to the AppsFlyer UID and passes the Android id. onCreate starts tracking, and the
 * event helpers send named events. A static initialized flag gates trackAdEvent and
 * customAppsFlyEvent: an empty key clears it, and those calls then log and return. Each ad event
 * is sent twice, once named with platform and format and once as an all-platform aggregate.
 */
package com.zy.advert.basics.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerUtils {
    private static boolean initialized = false;

    public static void init(Application app, String appFlyKey) {
        if (TextUtils.isEmpty(appFlyKey)) {
            initialized = false;
            return;
        }

        try {
            // Set before the SDK calls, so it stays true even if one of them then throws.
            initialized = true;
            AppsFlyerLib.getInstance().init(appFlyKey.trim(), createConversionListener(), app.getApplicationContext());
            String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(app);
            AppsFlyerLib.getInstance().setCustomerUserId(appsFlyerUID);
            AppsFlyerLib.getInstance().setAndroidIdData(AppUtils.getAndroidId(app));
            LogUtils.d("zy_track appFly appFlyKey success:");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("zy_track appFly init fail:" + e.getMessage());
        }
    }

    /**
     * Shortens "interstitial" to "inter" and sends events only for the types "show" and "click";
     * other types are silently ignored. For example platform abc, format interstitial and type
     * click send af_abc_inter_ad_click and then af_all_all_ad_click.
     */
    static void trackAdEvent(Context context, String platform, String format, String type) {
        if (context == null || !initialized) {
            LogUtils.d("zy_track appFly fail: init:" + initialized);
            return;
        }

        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(format) || TextUtils.isEmpty(type)) {
            LogUtils.d("zy_track appFly platform:" + platform + " adType:" + format + " eventType:" + type);
            return;
        }

        if ("interstitial".equals(format)) {
            format = "inter";
        }

        if ("show".equals(type)) {
            trackAdImpression(context, platform, format);
        } else if ("click".equals(type)) {
            trackAdClick(context, platform, format);
        }
    }

    /**
     * Sends the event with no values. It is skipped and logged when the context, the name or
     * initialization is missing.
     */
    public static void customAppsFlyEvent(Context context, String customEvent) {
        if (context != null && !TextUtils.isEmpty(customEvent) && initialized) {
            try {
                AppsFlyerLib.getInstance().trackEvent(context, customEvent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d("zy_track appFly fail:trackEvent:" + customEvent + " initOk:" + initialized);
        }
    }

    private static void trackAdImpression(Context context, String platform, String format) {
        String impEvent = "af_" + platform + "_" + format + "_ad_imp";
        String impEventLess = "af_all_all_ad_imp";
        trackEventWithAggregate(context, impEvent, impEventLess);
    }

    private static void trackAdClick(Context context, String platform, String format) {
        String clickEvent = "af_" + platform + "_" + format + "_ad_click";
        String clickEventLess = "af_all_all_ad_click";
        trackEventWithAggregate(context, clickEvent, clickEventLess);
    }

    /**
     * Sends the specific event before the aggregate, so an exception on the first call means the
     * aggregate is never sent.
     */
    private static void trackEventWithAggregate(Context context, String eventName, String aggregateEventName) {
        LogUtils.d("zy_track appFly :" + aggregateEventName);
        LogUtils.d("zy_track appFly :" + eventName);
        try {
            AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
            AppsFlyerLib.getInstance().trackEvent(context, aggregateEventName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SDK tracking for the application. It does not check the initialized flag, so its
     * order relative to init is left to the caller.
     */
    public static void onCreate(final Application context) {
        LogUtils.d("zy_track appFly onCreate");

        if (context == null) {
            LogUtils.d("zy_track appFly onCreate fail:context null");
            return;
        }

        try {
            AppsFlyerLib.getInstance().startTracking(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener only logs which attribution callback fired. Conversion and attribution data are
     * not stored anywhere.
     */
    private static AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                LogUtils.d("zy_track appFly onInstallConversionDataLoaded");
                if (LogUtils.isOpenDebug()) {
                    for (String attrName : conversionData.keySet()) {
                        String data = conversionData.get(attrName);
                    }
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {
                LogUtils.d("zy_track appFly onInstallConversionFailure");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                LogUtils.d("zy_track appFly onAppOpenAttribution");
                if (LogUtils.isOpenDebug()) {
                    for (String attrName : map.keySet()) {
                        String data = map.get(attrName);
                    }
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                LogUtils.d("zy_track appFly onAttributionFailure");
            }
        };
    }
}
