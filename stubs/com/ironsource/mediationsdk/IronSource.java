// Stand-in for the IronSource SDK demand-only API (com.ironsource.mediationsdk): SDK start-up plus interstitial and rewarded video load/show per instance id, one listener per format.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class IronSource {
    // Error codes are this stand-in's own.
    private static final int ERROR_NOT_INITIALIZED = 508;
    private static final int ERROR_INVALID_INSTANCE = 509;
    private static final int ERROR_NOT_READY = 510;

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL
    }

    private static final Set<AD_UNIT> initializedUnits = Collections.synchronizedSet(EnumSet.noneOf(AD_UNIT.class));
    private static final Set<String> readyInterstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> readyRewardedVideos = Collections.synchronizedSet(new HashSet<String>());
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static volatile String userId;
    private static volatile boolean consent;

    private IronSource() {
    }

    public static void initISDemandOnly(Activity activity, String key, AD_UNIT... adUnits) {
        if (TextUtils.isEmpty(key) || adUnits == null) {
            return;
        }
        Collections.addAll(initializedUnits, adUnits);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final IronSourceError error = loadError(AD_UNIT.INTERSTITIAL, instanceId);
        postToMain(() -> {
            if (error == null) {
                readyInterstitials.add(instanceId);
            }
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onInterstitialAdReady(instanceId);
            } else {
                l.onInterstitialAdLoadFailed(instanceId, error);
            }
        });
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        if (!readyInterstitials.remove(instanceId)) {
            postToMain(() -> {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l != null) {
                    l.onInterstitialAdShowFailed(instanceId, new IronSourceError(ERROR_NOT_READY, "No ads to show"));
                }
            });
            return;
        }
        postToMain(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l != null) {
                l.onInterstitialAdOpened(instanceId);
            }
        });
        postToMain(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l != null) {
                l.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        final IronSourceError error = loadError(AD_UNIT.REWARDED_VIDEO, instanceId);
        postToMain(() -> {
            if (error == null) {
                readyRewardedVideos.add(instanceId);
            }
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (l == null) {
                return;
            }
            if (error == null) {
                l.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                l.onRewardedVideoAdLoadFailed(instanceId, error);
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        if (!readyRewardedVideos.remove(instanceId)) {
            postToMain(() -> {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l != null) {
                    l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(ERROR_NOT_READY, "No ads to show"));
                }
            });
            return;
        }
        postToMain(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (l != null) {
                l.onRewardedVideoAdOpened(instanceId);
            }
        });
        postToMain(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (l != null) {
                l.onRewardedVideoAdRewarded(instanceId);
            }
        });
        postToMain(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (l != null) {
                l.onRewardedVideoAdClosed(instanceId);
            }
        });
    }

    private static IronSourceError loadError(AD_UNIT unit, String instanceId) {
        if (!initializedUnits.contains(unit)) {
            return new IronSourceError(ERROR_NOT_INITIALIZED, "initISDemandOnly() was not called for " + unit);
        }
        if (TextUtils.isEmpty(instanceId)) {
            return new IronSourceError(ERROR_INVALID_INSTANCE, "Instance id is empty");
        }
        return null;
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
