// Stand-in for the Vungle SDK 6.x (com.vungle.warren): start-up, consent, and load/play per placement id.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static final Set<String> loadedPlacements = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;
    private static volatile Consent consent;
    private static volatile String consentMessageVersion;
    /** Set by a test: the user taps the call-to-action of the next ad played. */
    public static volatile boolean tapCallToAction;

    private Vungle() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        postToMain(() -> {
            if (TextUtils.isEmpty(appId) || context == null) {
                if (callback != null) {
                    callback.onError(new IllegalArgumentException("App id or context is missing"));
                }
                return;
            }
            initialized = true;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && loadedPlacements.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final VungleException error = !initialized
                ? new VungleException(VungleException.VUNGLE_NOT_INTIALIZED, "Vungle is not initialized")
                : TextUtils.isEmpty(placementId)
                ? new VungleException(VungleException.PLACEMENT_NOT_FOUND, "Placement id is empty")
                : null;
        postToMain(() -> {
            if (error == null) {
                loadedPlacements.add(placementId);
            }
            if (callback == null) {
                return;
            }
            if (error == null) {
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, error);
            }
        });
    }

    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        if (!initialized) {
            postPlayError(placementId, callback,
                    new VungleException(VungleException.VUNGLE_NOT_INTIALIZED, "Vungle is not initialized"));
            return;
        }
        if (!loadedPlacements.remove(placementId)) {
            postPlayError(placementId, callback,
                    new VungleException(VungleException.AD_UNABLE_TO_PLAY, "No ad loaded for " + placementId));
            return;
        }
        if (callback == null) {
            return;
        }
        postToMain(() -> callback.onAdStart(placementId));
        final boolean clicked = tapCallToAction;
        tapCallToAction = false;
        postToMain(() -> callback.onAdEnd(placementId, true, clicked));
    }

    private static void postPlayError(final String placementId, final PlayAdCallback callback,
            final VungleException error) {
        if (callback != null) {
            postToMain(() -> callback.onError(placementId, error));
        }
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
