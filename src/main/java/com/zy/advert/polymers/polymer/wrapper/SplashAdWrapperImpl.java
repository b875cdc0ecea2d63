/*
 * Public subclass that exposes the package-private splash wrapper unchanged.
 */
package com.zy.advert.polymers.polymer.wrapper;

public class SplashAdWrapperImpl extends SplashAdWrapper {
}
