/*
 * Callbacks for an ad's life: show, reward, close, click and successful load.
 */
package com.zy.advert.basics.listener;

public interface OnAdBaseCallBack {
     void onShow();

     void onRewards();

     void onClose();

     void onClick();

     void onLoadSuccess();
}
