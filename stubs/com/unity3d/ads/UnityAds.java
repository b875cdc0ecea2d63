// Stand-in for Unity Ads 3.x (com.unity3d.ads): start-up and show; no load call exists, every placement is ready once initialised and again after each show ends.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INVALID_ARGUMENT,
        SHOW_ERROR
    }

    private static final Set<String> showing = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;
    private static volatile IUnityAdsExtendedListener listener;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener unityAdsListener,
            boolean testMode) {
        listener = unityAdsListener;
        if (activity == null || TextUtils.isEmpty(gameId)) {
            final String message = activity == null ? "Activity is null" : "Game ID is empty";
            postToMain(() -> {
                IUnityAdsExtendedListener l = listener;
                if (l != null) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, message);
                }
            });
            return;
        }
        initialized = true;
    }

    /** A test's hand: the network reports that it has an ad for the placement, as after start-up. */
    public static void placementReady(final String placementId) {
        postToMain(() -> {
            IUnityAdsExtendedListener l = listener;
            if (l != null) {
                l.onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.READY);
                l.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return initialized && !TextUtils.isEmpty(placementId) && !showing.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!initialized) {
            postError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            return;
        }
        if (activity == null || TextUtils.isEmpty(placementId)) {
            postError(UnityAdsError.INVALID_ARGUMENT, "Activity is null or placement ID is empty");
            return;
        }
        if (!showing.add(placementId)) {
            postError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        postToMain(() -> {
            IUnityAdsExtendedListener l = listener;
            if (l != null) {
                l.onUnityAdsStart(placementId);
            }
        });
        postToMain(() -> {
            showing.remove(placementId);
            IUnityAdsExtendedListener l = listener;
            if (l != null) {
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void postError(final UnityAdsError error, final String message) {
        postToMain(() -> {
            IUnityAdsExtendedListener l = listener;
            if (l != null) {
                l.onUnityAdsError(error, message);
            }
        });
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
