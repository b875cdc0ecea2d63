/*
 * Static lookup from a package name to the entry holding the URLs to request when that package's
 * install is reported.
 */
package com.zy.advert.polymers.device;

import androidx.annotation.Nullable;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AppCache {

    public static class AppEntry {

        public List<String> urls;


    }

    /**
     * Hashtable rejects null keys, so findEntry(null) throws NullPointerException instead of
     * returning null.
     */
    private static Map<String, AppEntry> entries = new Hashtable<>();

    public static @Nullable AppEntry findEntry(String packageName) {
    	return entries.get(packageName);
    }
}
