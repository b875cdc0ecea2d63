/*
 * Defines int codes 0, 1 and 2 that select a strategy. Retention is source only, so code that uses
 * them compiles to the plain values.
 */
package com.zy.advert.basics.configs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Strategy {

    /**
     * Order of adservice
     */
    int order = 0;

    /**
     * Shuffled order of adservice
     */
    int shuffle = 1;

    /**
     * loop
     */
    int cycle = 2;

}
