package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.Start;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 6: the launch and each ad event reach the server's /data/log. The click comes from the
 * toutiao banner, whose view takes clicks; the AdMob rewarded video gives show, complete, close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InterstitialTest.App.class)
public class TrackingTest {

    @Test
    public void launchAndEveryAdEventAreTracked() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        UBridge.IsIncentivizedAdAvailableForTag("main");
        assertTrue(Start.runUntil(Server::sdkStarted, 20000));
        assertTrue(Start.runUntil(() -> Server.get().trackEvents().stream()
                .anyMatch(e -> "app_launch".equals(e.get("token"))), 5000));

        UBridge.ShowBanner(true, "main");
        assertTrue(Start.runUntil(() -> UBridge.IsIncentivizedAdAvailableForTag("main"), 20000));
        UBridge.ShowIncentivizedAdForTag("main");
        assertTrue(Start.runUntil(() -> clickable(content) != null, 20000));
        clickable(content).performClick();

        // load 1, fetch 2, show 4, click 5, close 6, complete 7; 3 (fail) doesn't happen here.
        assertTrue(Start.runUntil(() -> etypes().size() == 6, 20000));
        assertEquals(new TreeSet<>(Arrays.asList("1", "2", "4", "5", "6", "7")), etypes());
        assertEquals(Arrays.asList("toutiao"), Server.platforms("1", "5"));
        for (Map<String, String> e : Server.get().trackEvents()) {
            assertEquals("test_ads_appkey", e.get("appkey"));
        }
    }

    private static TreeSet<String> etypes() {
        TreeSet<String> out = new TreeSet<>();
        for (Map<String, String> e : Server.get().trackEvents()) {
            if ("ad_info".equals(e.get("token"))) {
                out.add(e.get("etype"));
            }
        }
        return out;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
