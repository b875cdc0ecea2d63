package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.Vungle;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;
import com.zy.advert.vungle.ADInterstitialModelOfVungle;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: the dynamic and the static interstitial, from an app with AdMob and Facebook interstitials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InterstitialTest.App.class)
public class InterstitialTest {

    public static class App extends HostApplication {
        @Override
        protected String appKey() {
            return "test_ads_appkey";
        }
    }

    private static final String SHOW = "__mtapplication__.callback_didShowAdWithTag(\"\")";
    private static final String HIDE = "__mtapplication__.callback_didHideAdWithTag(\"\")";

    @Test
    public void dynamicAndStaticInterstitialsAreShownAndClosed() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        UnityPlayer.sentMessages.clear();

        assertFalse(UBridge.IsInterstitialAdAvailableForTag("main"));
        assertTrue(Start.runUntil(Server::sdkStarted, 20000));
        // Asked at level 7, where the server's close_load rule holds: the list comes, nothing loads.
        assertFalse(SDKAgent.hasInterstitial(new ADOnlineConfig.Builder().setLevel(7).build(), null));
        assertTrue(Start.runUntil(() -> Server.get().requestLog().stream().anyMatch(l -> l.contains("adType=interstitial")), 10000));
        Start.runFor(2000);
        assertTrue("loaded despite close_load", Server.platforms("2", "1").isEmpty());
        assertTrue(Start.runUntil(() -> UBridge.IsInterstitialAdAvailableForTag("main"), 20000));
        // The ad list's network thread has ended.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("AdListManager")));
        UBridge.ShowInterstitialAdForTag("main");
        assertTrue(Start.runUntil(() -> UnityPlayer.sentMessages.size() >= 2, 20000));
        assertEquals(Arrays.asList(SHOW, HIDE), UnityPlayer.sentMessages);

        assertTrue(Start.runUntil(() -> UBridge.IsStaticInterstitialAdAvailableForTag("main"), 20000));
        UBridge.ShowStaticInterstitialAdForTag("main");
        assertTrue(Start.runUntil(() -> UnityPlayer.sentMessages.size() >= 4, 20000));
        assertEquals(Arrays.asList(SHOW, HIDE, SHOW, HIDE), UnityPlayer.sentMessages);
    }

    @Test
    public void vungleInterstitialWhoseCallToActionIsTappedStillCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADInterstitialModelOfVungle inter = new ADInterstitialModelOfVungle();
        inter.setAppKey("vungle-app");
        inter.setSubKey("vungle-inter");
        List<String> events = RewardedVideoTest.events(inter);
        inter.loadAd(activity); // starts the network
        shadowOf(Looper.getMainLooper()).idle();
        inter.loadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Vungle.tapCallToAction = true;
        inter.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdCompleted", "onAdClicked", "onAdClosed"), events);
    }
}
