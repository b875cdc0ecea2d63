/*
 * Receives a task's result through a single callback with no return value.
 */
package com.zy.advert.basics.tasks;

@Deprecated
public interface IPostExecute<Result> {
    void onPostExecute(Result result);
}
