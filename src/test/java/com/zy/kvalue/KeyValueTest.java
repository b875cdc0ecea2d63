package com.zy.kvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adserver.AdServer;

/**
 * The key-value store over MMKV (the only backend here: the MMKV class is always on this class
 * path, so the SharedPreferences fallback is never taken) and the remote key-value config, both
 * set going by InitContentProvider as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyValueTest {

    @Test
    public void eachSavedTypeComesBackAndContainsAndRemoveBehave() {
        Set<String> set = new HashSet<>(Arrays.asList("a", "b"));
        ZyKv.saveBool("bool", true);
        ZyKv.saveFloat("float", 1.5f);
        ZyKv.saveInt("int", 42);
        ZyKv.saveLong("long", 1L << 40);
        ZyKv.saveString("string", "text");
        ZyKv.saveSet("set", set);

        assertTrue(ZyKv.getBool("bool", false));
        assertEquals(1.5f, ZyKv.getFloat("float", 0f), 0f);
        assertEquals(42, ZyKv.getInt("int", 0));
        assertEquals(1L << 40, ZyKv.getLong("long", 0L));
        assertEquals("text", ZyKv.getString("string", null));
        assertEquals(set, ZyKv.getStringSet("set", null));

        assertTrue(ZyKv.contains("int"));
        ZyKv.remove("int");
        assertFalse(ZyKv.contains("int"));
        assertEquals(7, ZyKv.getInt("int", 7));
        assertNull(ZyKv.getStringSet("missing", null));

        // An empty key is never stored and always reads as the default.
        ZyKv.saveString("", "x");
        assertFalse(ZyKv.contains(""));
        assertEquals("d", ZyKv.getString("", "d"));
    }

    @Test
    public void remoteConfigIsFetchedAtStartAndAnsweredFromTheCacheWhenTheServerIsDown() throws Exception {
        Map<String, String> expected = new HashMap<>();
        expected.put("ad_enable", "1");
        expected.put("interstitial_gap", "30");
        expected.put("rewarded_retry", "2");

        // The provider's request at start caches the reply under "key_val_config".
        assertTrue(Start.runUntil(() -> ZyKv.contains("key_val_config"), 20000));
        assertTrue(AdServer.shared().hits(AdServer.PATH_REMOTE) >= 1);
        assertEquals(expected, ConfigMapLoader.getInstance().getResponseMap());

        // A later start with the server down: nothing loaded yet, so the map comes from the cache.
        AdServer.shared().stop();
        setStatic("responseLoaded", false);
        setStatic("responseMap", new HashMap<String, String>());
        assertEquals(expected, ConfigMapLoader.getInstance().getResponseMap());
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = ConfigMapLoader.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
