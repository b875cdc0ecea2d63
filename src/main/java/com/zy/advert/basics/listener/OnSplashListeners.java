/*
 * Callback with a single launch signal that carries no platform details.
 */
package com.zy.advert.basics.listener;

public interface OnSplashListeners {
    void onAdShouldLaunch();
}
