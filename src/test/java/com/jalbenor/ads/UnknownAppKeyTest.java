package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adserver.AdServer;

/** Job 8: an app key the server doesn't know gives no ads, and nothing breaks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnknownAppKeyTest.App.class)
public class UnknownAppKeyTest {

    public static class App extends HostApplication {
        @Override
        protected String appKey() {
            return "no_such_appkey";
        }
    }

    @Test
    public void unknownAppKeyYieldsNoAdsAndNoCrash() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        // The game keeps asking while the SDK keeps asking the server for its config.
        boolean[] offered = new boolean[1];
        assertTrue(Start.runUntil(() -> {
            offered[0] |= UBridge.IsIncentivizedAdAvailableForTag("main") | UBridge.IsInterstitialAdAvailableForTag("main")
                    | UBridge.IsStaticInterstitialAdAvailableForTag("main");
            return Server.get().hits(AdServer.PATH_CONFIG) >= 3;
        }, 20000));
        assertFalse(offered[0]);

        UBridge.ShowIncentivizedAdForTag("main");
        UBridge.ShowInterstitialAdForTag("main");
        UBridge.ShowBanner(true, "main");
        Start.runFor(500);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        assertEquals(0, Server.get().hits(AdServer.PATH_AD_LIST));
        assertFalse(activity.isFinishing());
    }
}
