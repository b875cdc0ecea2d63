/*
 * Receives zero or more progress values through one varargs callback.
 */
package com.zy.advert.basics.tasks;

@Deprecated
public interface IProgressUpdate<Progress> {
    void onProgressUpdate(Progress... values);
}
