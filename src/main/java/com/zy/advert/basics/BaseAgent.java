/*
 * Keeps a weak reference to the app's current activity, updated from activity lifecycle calls, and
 * a Handler bound to the main looper for posting work to the UI thread. onCreate always replaces
 * the reference. onResume replaces it only when nothing is held, or when the held activity has
 * been collected or is finishing. getCurrentActivity and getApplication return null when no live
 * activity is held.
 */
package com.zy.advert.basics;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class BaseAgent {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> mActivityRef;

    public static void onCreate(Activity activity) {
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        mActivityRef = new WeakReference<>(activity);
    }

    public static void onResume(Activity context) {
        if (mActivityRef != null) {
            // getCurrentActivity returns null both for a collected activity and for one that is
            // finishing, so either case lets the resumed activity take over.
            Activity activity = getCurrentActivity();
            if (activity == null) {
                mActivityRef = new WeakReference<>(context);
            }
        } else {
            mActivityRef = new WeakReference<>(context);
        }
    }
    public static Activity getCurrentActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
    public static Application getApplication() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            return activity.getApplication();
        }
        return null;
    }
}
