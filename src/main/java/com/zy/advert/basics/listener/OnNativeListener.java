/*
 * Generic callback that delivers a non-null result of type T, or reports failure with no details.
 */
package com.zy.advert.basics.listener;

import androidx.annotation.NonNull;

public interface OnNativeListener<T> {
    void onSuccess(@NonNull T views);
    void onFailure();
}
