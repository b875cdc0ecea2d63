/*
 * Base class for splash ads. It stores the launching activity and the display container through
 * weak references, replacing any earlier ones, and keeps a subclass-visible copy of the listener.
 * Subclasses show the ad into a ViewGroup, and isAvailableTime tells whether the splash window is
 * still open.
 */
package com.zy.advert.basics.models;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.utils.Constant;

import java.lang.ref.WeakReference;

/**
 * The class Ad splash.
 */
public abstract class ADSplashModels extends ADBaseModel {

    /**
     * The Listener.
     */
    protected OnAdListener listener;

    /**
     * The Container ref.
     */
    protected WeakReference<ViewGroup> containerRef;

    @Override
    public void setAdListener(OnAdListener adListener) {
        super.setAdListener(adListener);
        this.listener = adListener;
    }

    /**
     * Show ad.
     *
     * @param container the container
     */
    public abstract void showAd(ViewGroup container);

    @Override
    public void loadAd(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Cache container.
     *
     * @param container the container
     */
    public void cacheContainer(ViewGroup container) {
        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
        // getContainer returns null once this view is collected.
        containerRef = new WeakReference<>(container);
    }

    /**
     * Gets container.
     *
     * @return the container
     */
    public ViewGroup getContainer() {
        if (containerRef != null) {
            return containerRef.get();
        }
        return null;
    }

    /**
     * Is available time boolean.
     *
     * @return the boolean
     */
    public boolean isAvailableTime() {
        // Returns true only within 5000 ms of Constant.startSplashTime. For example, 3000 ms after
        // it gives true and 6000 ms after it gives false.
        long time = System.currentTimeMillis();
        if (time - Constant.startSplashTime > 5000L) {
            return false;
        }
        return true;
    }
}
