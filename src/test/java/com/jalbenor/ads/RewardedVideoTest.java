package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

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
}
