/*
 * Base class for reward video ads. loadAd only stores the activity through a weak reference so
 * getValidActivity can use it, and the listener is copied into a subclass-visible field.
 */
package com.zy.advert.basics.models;

import android.app.Activity;

import com.zy.advert.basics.listener.OnAdListener;

import java.lang.ref.WeakReference;

/**
 * The class Ad reward video.
 */
public abstract class AdRewardVideoModels extends ADBaseModel {

    /**
     * The Listener.
     */
    protected OnAdListener listener;

    @Override
    public void loadAd(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setAdListener(OnAdListener adListener) {
        super.setAdListener(adListener);
        this.listener = adListener;
    }
}
