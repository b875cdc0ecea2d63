/*
 * Passes zero or more progress values to showProgress through varargs.
 */
package com.zy.advert.basics.tasks;

@Deprecated
public interface IPublishProgress<Progress> {
    void showProgress(Progress... values);
}
