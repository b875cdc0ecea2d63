/*
 * Lazily created singleton that forwards to the PolymerManager singleton and keeps no state of its
 * own.
 */
package com.zy.advert.polymers.polymer;

import androidx.annotation.NonNull;

public class PolymerProxy {

    private static PolymerProxy instance;

    private PolymerProxy() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is null, and the inner check
     * stops two racing threads from each creating an instance.
     */
    private static void createInstance() {
        if (instance == null) {
            synchronized (PolymerProxy.class) {
                if (instance == null) {
                    instance = new PolymerProxy();
                }
            }
        }
    }

    @NonNull
    public static PolymerProxy getInstance() {
        if (instance == null ) {
            createInstance();
        }
        return instance;
    }

    @NonNull
    public PolymerManager getPolymerManager() {
        return PolymerManager.getInstance();
    }
}
