/*
 * Callback interface whose only method is a close notification.
 */
package com.zy.advert.basics.listener;

public interface OnAdCallback {
    void onClose();
}
