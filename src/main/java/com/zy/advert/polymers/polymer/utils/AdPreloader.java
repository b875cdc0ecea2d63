/*
 * Exposes static calls that take an ad type, or an activity with an OnAdCallback result listener.
 */
package com.zy.advert.polymers.polymer.utils;

import android.app.Activity;

import com.zy.advert.basics.listener.OnAdCallback;

public class AdPreloader {

	public static void setAdType(int adType) {
	}

	public static void loadAd(final Activity activity, final OnAdCallback callback){

	}
}
