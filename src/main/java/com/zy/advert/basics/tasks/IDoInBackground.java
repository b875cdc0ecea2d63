/*
 * Declares a background step that gets a progress publisher and parameters and returns a result.
 */
package com.zy.advert.basics.tasks;

@Deprecated
public interface IDoInBackground<Params, Progress, Result> {
    Result doInBackground(IPublishProgress<Progress> publisher, Params... params);
}
