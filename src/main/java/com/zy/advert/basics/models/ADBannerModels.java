/*
 * Base class for banner ads. It keeps a subclass-visible copy of the listener, set through the
 * base class, and holds the display container only through a weak reference, so a banner model
 * never keeps a view hierarchy alive. Subclasses implement showAd(container). getContainer returns
 * null if cacheContainer was never called or the container has been collected.
 */
package com.zy.advert.basics.models;

import android.view.ViewGroup;

import com.zy.advert.basics.listener.OnAdListener;

import java.lang.ref.WeakReference;

/**
 * The class Ad banner.
 */
public abstract class ADBannerModels extends ADBaseModel {

    /**
     * The Listener.
     */
    protected OnAdListener listener;

    /**
     * The Container ref.
     */
    private WeakReference<ViewGroup> containerRef;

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

    /**
     * Cache container.
     *
     * @param container the container
     */
    public void cacheContainer(ViewGroup container) {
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
}
