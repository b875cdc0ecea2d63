/*
 * Base class for interstitial ads. loadAd only stores the activity through a weak reference so
 * getValidActivity can use it, and setAdListener keeps a subclass-visible copy of the listener.
 */
package com.zy.advert.basics.models;

import android.app.Activity;

import com.zy.advert.basics.listener.OnAdListener;

import java.lang.ref.WeakReference;

/**
 * The class Ad interstitial.
 */
public abstract class ADInterstitialModels extends ADBaseModel {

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
