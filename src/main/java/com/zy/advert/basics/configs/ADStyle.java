/*
 * Names ad placement kinds as int constants from 0 to 7. Retention is source only, so code that
 * uses them compiles to the plain int values.
 */
package com.zy.advert.basics.configs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ADStyle {
    int POS_SPLASH = 0;
    int POS_STREAM_LIST = 1;
    int POS_STREAM_DETAIL = 2;
    int POS_STREAM_VIDEO = 3;
    int POS_BANNER = 4;
    int POS_INTERSTITIAL = 5;
    int POS_REWARD_VIDEO = 6;
    int POS_FULL_SCREEN_VIDEO = 7;
}
