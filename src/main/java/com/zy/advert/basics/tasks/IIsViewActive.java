/*
 * Declares a single check for whether a view is still active.
 */
package com.zy.advert.basics.tasks;

@Deprecated
public interface IIsViewActive {
    boolean isViewActive();
}
