// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): global ad settings.
package com.facebook.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> TEST_DEVICES = Collections.synchronizedSet(new HashSet<String>());

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }
}
