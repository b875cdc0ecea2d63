/*
 * Public subclass that exposes the package-private rewarded video wrapper unchanged.
 */
package com.zy.advert.polymers.polymer.wrapper;

public class RewardVideoAdWrapperImpl extends RewardVideoAdWrapper {
}
