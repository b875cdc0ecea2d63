/*
 * Callback pair for close and reward events, neither carrying any arguments.
 */
package com.zy.advert.basics.listener;

public interface OnRewardsVideoListener {
    void onClose();
    void onRewards();
}
