/*
 * Implementation of OnAdBaseCallBack whose every method is empty, so subclasses override only the
 * callbacks they need.
 */
package com.zy.advert.basics.listener;

public class ZyAdListener implements OnAdBaseCallBack {
    @Override
    public void onShow() {

    }

    @Override
    public void onRewards() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onLoadSuccess() {

    }
}
