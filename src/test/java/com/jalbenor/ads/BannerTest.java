package com.jalbenor.ads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: the sample app's AdMob banner, put into the activity and taken away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class BannerTest {

    @Test
    public void bannerIsPutIntoTheActivityAndTakenAway() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Like every first ad call, this one only starts fetching the config; the game asks
        // for the banner again on its next screen.
        UBridge.ShowBanner(true, "main");
        assertTrue(Start.runUntil(Server::sdkStarted, 20000));
        assertNull(find(content));
        UBridge.ShowBanner(true, "main");
        assertTrue(Start.runUntil(() -> find(content) != null && find(content).isShown(), 20000));

        UBridge.HideBanner();
        assertTrue(Start.runUntil(() -> !find(content).isShown(), 5000));
    }

    private static AdView find(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
