/*
 * A process-wide singleton that tracks whether the Vungle SDK has finished initializing (isInit)
 * and whether initialization is in flight (isInitIng). init starts at most one initialization at a
 * time and sets the consent status before calling Vungle.init. The asynchronous InitCallback
 * updates both flags. The ad models call setInit(false) after a not-initialized error, so their
 * next init call really starts over.
 */
package com.zy.advert.vungle.config;

import android.content.Context;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.StatisticsUtil;

public class VungleAdManagerHolder {

    private final String TAG = "zy_vungle init ";
    private boolean isInit = false;
    private boolean isInitIng = false;

    private static final VungleAdManagerHolder ourInstance = new VungleAdManagerHolder();
    public static VungleAdManagerHolder getInstance() {
        return ourInstance;
    }

    private VungleAdManagerHolder() {
    }

    /**
     * The return value is true only if initialization has already finished. While a start is
     * pending it returns false, and a call made during that time does nothing.
     */
    public boolean init(Context context, String appKey) {
        if (!isInit && !isInitIng) {
            // If the SDK already reports itself initialized, the flag is adopted without starting
            // Vungle.init.
            isInit = Vungle.isInitialized();
            if (!isInit) {
                isInitIng = true;
                checkGdpr();
                startInit(context, appKey);
            }
        }
        return isInit;
    }

    private void checkGdpr() {
        // Only the DISAGREE state opts the user out; any other value, including an unset one, opts
        // in.
        if (GDPRState.DISAGREE.equals(Constant.gdprState)) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "6.3.24");
        } else {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "6.3.24");
        }
    }

    private void startInit(Context context, String appKey) {
        try {
            Vungle.init(appKey, context, getCallBack(context));
        } catch (Exception e) {
            e.printStackTrace();
            isInit = false;
            isInitIng = false;
        }
    }

    private InitCallback getCallBack(final Context context) {
        return new InitCallback() {
            @Override
            public void onSuccess() {
                isInit = true;
                isInitIng = false;
                StatisticsUtil.trackEvent(context, "vungle", "init", "init", "");
                LogUtils.d(TAG + "onSuccess");
            }

            @Override
            public void onError(Throwable throwable) {
                isInit = false;
                isInitIng = false;
                if (LogUtils.isOpenDebug()) {
                    LogUtils.e(TAG + " onError:" + throwable.getMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String data) {
                isInitIng = false;
                LogUtils.d(TAG + " onAutoCacheAdAvailable:" + data);
            }
        };
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }
}
