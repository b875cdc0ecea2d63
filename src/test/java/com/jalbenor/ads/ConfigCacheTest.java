package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adserver.AdServer;

/** With the ad server down, the config and ad list last received are used again from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigCacheTest.App.class)
public class ConfigCacheTest {

    public static class App extends HostApplication {
        @Override
        protected String appKey() {
            return "test_plain_appkey";
        }
    }

    @Test
    public void lastConfigIsUsedFromTheCacheWhenTheServerIsDown() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Constant.ip = "127.0.0.1"; // known, so the config request skips the outside IP lookup
        Cache cache = Cache.getInstance(RuntimeEnvironment.getApplication());

        // First run, online: config and rewarded-video list come from the server and are cached.
        UBridge.IsIncentivizedAdAvailableForTag("main");
        assertTrue(Start.runUntil(() -> UBridge.IsIncentivizedAdAvailableForTag("main"), 10000));
        assertNotNull(cache.get("configKey"));
        assertNotNull(cache.get("rewardsVideoKey"));

        // Next start with the server down: no config yet, and the request fails.
        AdServer.shared().stop();
        Constant.configInitState = false;
        Constant.pCode = null;
        assertFalse(UBridge.IsIncentivizedAdAvailableForTag("main"));
        assertTrue("config restored from the cache", Start.runUntil(() -> Constant.configInitState, 10000));
        assertEquals("US", Constant.pCode);
        assertTrue("ads available from the cached lists",
                Start.runUntil(() -> UBridge.IsIncentivizedAdAvailableForTag("main"), 10000));
    }
}
