/*
 * Declares one hook that takes no arguments and returns nothing.
 */
package com.zy.advert.basics.tasks;

@Deprecated
public interface IPreExecute {
    void onPreExecute();
}
