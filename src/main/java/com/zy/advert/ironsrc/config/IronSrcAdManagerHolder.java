/*
 * Initializes the IronSource SDK for demand-only interstitial and rewarded-video ads, and forwards
 * activity resume and pause events to it. init uses two flags to guard against repeated and
 * overlapping calls. startInit sets consent and the user id before the SDK init call, then records
 * whether init succeeded. onResume and onPause reach the SDK only after a successful init, so
 * callers can invoke them from lifecycle hooks unconditionally.
 */
package com.zy.advert.ironsrc.config;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;

public class IronSrcAdManagerHolder {


    private final String TAG = "zy_ironsrc ";

    /**
     * Eager singleton; the init flags are instance fields, so every caller sees one shared init
     * status through this object.
     */
    private static final IronSrcAdManagerHolder ourInstance = new IronSrcAdManagerHolder();

    public static IronSrcAdManagerHolder getInstance() {
        return ourInstance;
    }

    private IronSrcAdManagerHolder() {
    }

    private boolean isInit;
    private boolean isInitIng;

    /**
     * Returns true if already initialized and false while another init is running; otherwise runs
     * startInit synchronously and returns its outcome, so a caught failure returns false and a
     * later call retries.
     */
    public boolean init(Activity activity, String appKey) {
        if (isInit) {
            LogUtils.d("zy_ironSource init ok!");
            return true;
        }
        if (isInitIng) {
            LogUtils.d("zy_ironSource isInitIng!");
            return false;
        }

        isInitIng = true;
        startInit(activity, appKey);
        return isInit;
    }

    private void startInit(Activity activity, String appKey) {
        LogUtils.d("zy_ironSource ,appKey: "+appKey);
        try {
            checkGdpr();
            IronSource.setUserId(Constant.USER_ID);
            IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
            StatisticsUtil.trackEvent(activity.getApplication(), "ironsource", "init", "init", "");

            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
            isInit = false;
        }
        // Cleared after both success and a caught exception, so a failed attempt does not leave
        // later init calls refused as "in progress".
        isInitIng = false;
    }

    private void checkGdpr() {
        // Any state other than DISAGREE, including an unset one, grants consent.
        if (GDPRState.DISAGREE.equals(Constant.gdprState)) {
            IronSource.setConsent(false);
        } else {
                IronSource.setConsent(true);
        }
    }

    public void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (isInit) {
                IronSource.onResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG  + e.getMessage());
        }
    }

    public void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (isInit) {
                IronSource.onPause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG  + e.getMessage());
        }
    }
}
