/*
 * Public subclass of the package-private InterstitialWrapper, adding no members.
 */
package com.zy.advert.polymers.polymer.wrapper;

public class SimpleInterstitialWrapper extends InterstitialWrapper {
}
