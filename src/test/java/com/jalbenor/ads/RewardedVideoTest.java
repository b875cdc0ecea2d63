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
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.Vungle;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.OnAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.unity.AdRewardsVideoOfUnity;
import com.zy.advert.vungle.ADRewardsVideoModelOfVungle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the rewarded video of the sample app, whose list holds AdMob, then Facebook. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RewardedVideoTest {

    private static final String SHOW = "__mtapplication__.callback_didShowAdWithTag(\"\")";
    private static final String COMPLETE = "__mtapplication__.callback_didCompleteAdWithTag(\"\")";
    private static final String HIDE = "__mtapplication__.callback_didHideAdWithTag(\"\")";

    @Test
    public void rewardedVideoIsOfferedShownRewardedAndTheNextNetworkServesTheNextShow() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        UnityPlayer.sentMessages.clear();

        // The first call starts fetching the config, the first one after it the list.
        assertFalse(UBridge.IsIncentivizedAdAvailableForTag("main"));
        assertTrue(Start.runUntil(Server::sdkStarted, 20000));
        assertFalse(UBridge.IsIncentivizedAdAvailableForTag("main"));
        assertTrue(Start.runUntil(() -> UBridge.IsIncentivizedAdAvailableForTag("main"), 20000));

        UBridge.ShowIncentivizedAdForTag("main");
        assertTrue(Start.runUntil(() -> UnityPlayer.sentMessages.size() >= 3, 20000));
        assertEquals(Arrays.asList(SHOW, COMPLETE, HIDE), UnityPlayer.sentMessages);

        assertTrue(Start.runUntil(() -> UBridge.IsIncentivizedAdAvailableForTag("main"), 20000));
        UBridge.ShowIncentivizedAdForTag("main");
        assertTrue(Start.runUntil(() -> UnityPlayer.sentMessages.size() >= 6, 20000));
        assertEquals(Arrays.asList(SHOW, COMPLETE, HIDE, SHOW, COMPLETE, HIDE), UnityPlayer.sentMessages);
        // Rewarded is ad type 4, a show event type 4.
        assertTrue(Start.runUntil(() -> Server.platforms("4", "4").size() >= 2, 5000));
        assertEquals(Arrays.asList("admob", "facebook"), Server.platforms("4", "4"));
    }

    @Test
    public void unityVideoWhoseFirstLoadStartsTheNetworkIsReportedLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAgent.onCreate(activity);
        AdRewardsVideoOfUnity video = new AdRewardsVideoOfUnity();
        video.setAppKey("unity-game");
        video.setSubKey("unity-rv");
        Constant.unityPlacementIdList = new HashMap<>();
        Constant.unityPlacementIdList.put("rewarded_video", new ArrayList<>(Arrays.asList(video)));
        List<String> events = events(video);
        video.loadAd(activity);
        UnityAds.placementReady("unity-rv");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdStartLoad", "onAdLoad"), events);
    }

    @Test
    public void vungleVideoWhoseCallToActionIsTappedStillCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADRewardsVideoModelOfVungle video = new ADRewardsVideoModelOfVungle();
        video.setAppKey("vungle-app");
        video.setSubKey("vungle-rv");
        List<String> events = events(video);
        video.loadAd(activity); // starts the network
        shadowOf(Looper.getMainLooper()).idle();
        video.loadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Vungle.tapCallToAction = true;
        video.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdCompleted", "onAdClicked", "onAdClosed"), events);
    }

    /** The names of the listener calls the model makes, as its wrapper would get them. */
    static List<String> events(ADBaseModel model) {
        List<String> events = new ArrayList<>();
        model.setAdListener((OnAdListener) Proxy.newProxyInstance(OnAdListener.class.getClassLoader(),
                new Class<?>[] {OnAdListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
        return events;
    }
}
