package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbenor.AppActivity;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.zy.advert.basics.configs.ADOnlineConfig;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The toutiao splash and full-screen video, served by the ad server's "test_toutiao_appkey". */
@RunWith(RobolectricTestRunner.class)
@Config(application = ToutiaoTest.App.class)
public class ToutiaoTest {

    public static class App extends HostApplication {
        @Override
        protected String appKey() {
            return "test_toutiao_appkey";
        }
    }

    @Test
    public void splashShowsInTheContentThenLaunchesTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        final AtomicInteger launches = new AtomicInteger();
        final ADOnlineConfig config = new ADOnlineConfig.Builder().setSplashListener(launches::incrementAndGet).build();
        final AtomicBoolean hasSplash = new AtomicBoolean();
        // As a start activity does: the splash once the config has loaded (on the SDK's thread).
        SDKAgent.initOnStartActivity(activity, Constant.appKey, Constant.channel, new InitCallBack() {
            @Override
            public void initSuccess() {
                if (SDKAgent.hasSplash(config)) {
                    hasSplash.set(true);
                    SDKAgent.showSplash();
                }
            }

            @Override
            public void initFail(String errorMsg) {
            }
        });
        final ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue("splash in content", Start.runUntil(() -> ttSkip(content) != null, 10000));
        assertTrue(hasSplash.get());
        View splash = (View) ttSkip(content).getParent();
        assertTrue(splash.isShown());
        assertTrue("shown: countdown on", Start.runUntil(() -> countdown(content) != null, 1000));
        assertEquals("skip above the splash", content.getChildCount() - 1, content.indexOfChild(countdown(content)));
        Start.runFor(3000);
        assertEquals("no launch before time-over", 0, launches.get());
        // The SDK's time-over (5 s) launches the game and takes the splash away.
        assertTrue("launched on time-over", Start.runUntil(() -> launches.get() == 1, 4000));
        Start.runFor(100);
        assertFalse(splash.isAttachedToWindow());
        assertNull(countdown(content));

        // A skip launches at once, and only once.
        assertTrue(SDKAgent.hasSplash(config));
        SDKAgent.showSplash();
        assertTrue(Start.runUntil(() -> ttSkip(content) != null, 3000));
        Start.runFor(100);
        ttSkip(content).performClick();
        Start.runFor(100);
        assertEquals(2, launches.get());
        assertNull(ttSkip(content));

        // An ad that arrives after the 5 s splash window is not shown; the game launches.
        assertTrue(SDKAgent.hasSplash(config));
        Start.runFor(5200);
        assertEquals("skip launched once", 2, launches.get());
        SDKAgent.showSplash();
        assertTrue(Start.runUntil(() -> launches.get() == 3, 3000));
        Start.runFor(100);
        assertNull(ttSkip(content));

        // With no current activity (it is finishing), no splash can show: the game launches.
        assertTrue(SDKAgent.hasSplash(config));
        activity.finish();
        SDKAgent.showSplash();
        assertEquals(4, launches.get());
    }

    @Test
    public void fullScreenVideoLoadsShowsAndCloses() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        final List<String> events = new ArrayList<>();
        ZyAdListener listener = new ZyAdListener() {
            @Override
            public void onLoadSuccess() {
                events.add("load");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        };
        ADOnlineConfig config = new ADOnlineConfig.Builder().build();
        // Asked as a game asks, now and then: the config, then the list, then the ad loads.
        boolean ready = false;
        for (int i = 0; i < 15 && !ready; i++) {
            ready = SDKAgent.hasFullScreenVideo(config, listener);
            if (!ready) {
                Start.runFor(1000);
            }
        }
        assertTrue("loaded", ready);
        assertEquals("[load]", events.toString());
        SDKAgent.showFullScreenVideo();
        assertTrue(Start.runUntil(() -> events.contains("close"), 3000));
        assertEquals("[load, show, close]", events.toString());
    }

    /** The wrapper's own countdown text ("Skip N"), while it is visible. */
    private static TextView countdown(View view) {
        TextView skip = find(view, "Skip \\d+");
        return skip != null && skip.getVisibility() == View.VISIBLE ? skip : null;
    }

    /** The "Skip" text of the toutiao splash view, or null while none is in the tree. */
    private static TextView ttSkip(View view) {
        return find(view, "Skip");
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
