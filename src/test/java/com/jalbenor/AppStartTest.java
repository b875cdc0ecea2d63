package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalbenor.start.HostApplication;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppStartTest {

    @Test
    public void appStartsWithTheSdkInitialisedAndUBridgeBound() throws Exception {
        assertEquals("zy_sample_appkey", Constant.appKey);
        assertEquals(1001, Constant.channel);
        assertEquals(AdServer.shared().baseUrl() + "/ad/initad", Constant.CONFIG_URL);

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertTrue(controller.get().getWindow().getDecorView().isShown());
        assertSame(activity, UBridge.sBaseActivity);
        assertSame(activity, BaseAgent.getCurrentActivity());
        assertEquals("android_googleplay", UBridge.GetChannel());
    }
}
