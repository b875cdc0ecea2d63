package com.jalbenor.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.io.InputStreamReader;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adserver.AdServer;

/**
 * The control rules from /ad/getControl (app key test_rules_appkey in apps.json) decide which ads
 * load and which may be shown, through the game's own UBridge calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlRulesTest.App.class)
public class ControlRulesTest {

    public static class App extends HostApplication {
        @Override
        protected String appKey() {
            return "test_rules_appkey";
        }
    }

    private static String cachedControl() {
        return Cache.getInstance(RuntimeEnvironment.getApplication()).get("controlKey");
    }

    private static boolean tracked(AdServer server, String adtype, String etype) {
        for (Map<String, String> e : server.trackEvents()) {
            if (adtype.equals(e.get("adtype")) && etype.equals(e.get("etype"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void controlRulesDecideWhichAdsLoadAndShow() throws Exception {
        AdServer server = AdServer.shared();
        Robolectric.buildActivity(AppActivity.class).setup();
        Constant.ip = "127.0.0.1"; // known, so the config request skips the outside IP lookup
        UBridge.IsIncentivizedAdAvailableForTag("main");
        assertTrue("control rules received", Start.runUntil(() -> cachedControl() != null, 10000));

        UBridge.ShowBanner(false, "main");
        UBridge.IsInterstitialAdAvailableForTag("main");
        // Rules whose conditions don't hold for this user (country_in, level_out list, vcode_out) and
        // a close_load for banners only leave the rewarded video free to load and show.
        assertTrue("rewarded video available",
                Start.runUntil(() -> UBridge.IsIncentivizedAdAvailableForTag("main"), 10000));
        // The interstitial loads, but ad_delay (600 s after start) keeps it from being offered.
        assertTrue("interstitial loaded", Start.runUntil(() -> tracked(server, "2", "2"), 10000));
        assertFalse("ad_delay", UBridge.IsInterstitialAdAvailableForTag("main"));
        // Once the delay is over, frequency start=2 refuses the first chance and allows the second.
        Constant.startAppTime -= 601_000L;
        assertFalse("frequency start", UBridge.IsInterstitialAdAvailableForTag("main"));
        assertTrue("frequency second chance", UBridge.IsInterstitialAdAvailableForTag("main"));
        // Then len=3: only every third chance.
        assertFalse("frequency len", UBridge.IsInterstitialAdAvailableForTag("main"));
        assertFalse("frequency len", UBridge.IsInterstitialAdAvailableForTag("main"));
        assertTrue("frequency len met", UBridge.IsInterstitialAdAvailableForTag("main"));
        // close_load banner: the banner list came, but no banner was ever loaded.
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("adType=banner") && l.contains("size=1")));
        assertFalse("banner loaded despite close_load", tracked(server, "1", "1"));

        // Next start, the server now sends only a frequency rule for another country and one with a
        // zero interval (neither must block), and a 30 s banner gap.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                AdServer.class.getResourceAsStream(AdServer.DEFAULT_DATA), "UTF-8")).getAsJsonObject();
        data.getAsJsonObject("apps").getAsJsonObject("test_rules_appkey").add("ad_ctrl", JsonParser.parseString(
                "{\"frequency\":[{\"condition\":{\"country_in\":\"CN\"},\"start\":\"9\",\"len\":\"9\"},"
                + "{\"start\":\"1\",\"len\":\"0\"}],\"ad_gap\":[{\"time\":30}]}"));
        AdServer other = AdServer.startWithData(data);
        try {
            other.pointSdkHere();
            String before = cachedControl();
            Constant.configInitState = false;
            UBridge.IsInterstitialAdAvailableForTag("main");
            assertTrue(Start.runUntil(() -> !Objects.equals(before, cachedControl()), 10000));
            assertTrue("frequency rule for another country blocks",
                    Start.runUntil(() -> UBridge.IsInterstitialAdAvailableForTag("main"), 10000));
            // ad_gap: a banner is offered once, then not again within the 30 s.
            ADOnlineConfig config = new ADOnlineConfig.Builder().build();
            SDKAgent.hasBanner(config, null);
            assertTrue(Start.runUntil(() -> tracked(other, "1", "2"), 10000));
            assertTrue(SDKAgent.hasBanner(config, null));
            assertFalse("ad_gap", SDKAgent.hasBanner(config, null));
        } finally {
            other.stop();
        }
    }
}
