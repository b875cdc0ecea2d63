package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;
import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.zy.advert.admob.config.MobAdManagerHolder;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.polymers.R;
import com.zy.advert.polymers.polymer.dialog.GdprDialog;
import com.zy.advert.polymers.polymer.manager.GdprDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** GDPR consent for an EU user: the dialog, the choice starting the networks, and the choice kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GdprTest.App.class)
public class GdprTest {

    public static class App extends HostApplication {
        @Override
        protected String appKey() {
            return "test_eu_appkey";
        }
    }

    @Test
    public void euUserIsAskedOnceAndTheChoiceStartsTheNetworksAndIsKept() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Constant.ip = "127.0.0.1"; // known, so the config request skips the outside IP lookup
        GdprDialogManager gdpr = GdprDialogManager.getInstance();
        SharedPreferences zyInfo = RuntimeEnvironment.getApplication().getSharedPreferences("zy_info", 0);

        // The game asks for an ad; the config says EU, so the dialog comes up before any network starts.
        UBridge.IsIncentivizedAdAvailableForTag("main");
        assertTrue("consent dialog shown", Start.runUntil(gdpr::isShowing, 10000));
        GdprDialog dialog = (GdprDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        boolean land = dialog.isLandscape();
        WebView page = dialog.findViewById(land ? R.id.gdpr_content_land : R.id.gdpr_content);
        assertEquals("file:///android_asset/PrivacyAgreement.html", shadowOf(page).getLastLoadedUrl());
        assertFalse("no network before the answer", MobAdManagerHolder.getInstance().isInit());
        // Closed now, before an answer, the next start asks again.
        assertFalse(gdpr.restoreGdprState(RuntimeEnvironment.getApplication()));
        assertEquals(GDPRState.UNINT, Constant.gdprState);

        // Turning the device rebuilds the dialog for the new orientation.
        RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(land ? new float[] {0, 9.8f, 0} : new float[] {9.8f, 0, 0}).build());
        assertFalse(dialog.isShowing());
        dialog = (GdprDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        land = dialog.isLandscape();

        // Declining closes the dialog, starts the networks and is stored.
        dialog.findViewById(land ? R.id.gdpr_disagree_contain_land : R.id.gdpr_disagree_contain).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GDPRState.DISAGREE, Constant.gdprState);
        assertTrue("networks started", Start.runUntil(() -> MobAdManagerHolder.getInstance().isInit(), 10000));
        assertFalse(zyInfo.getBoolean(Constant.GDPR_STATE_KEY, true));
        assertTrue("orientation listener left running", sensors.getListeners().isEmpty());

        // Next start: nothing known in memory, the config arrives again; the stored choice is used, no dialog.
        Constant.gdprState = GDPRState.UNINT;
        Constant.configInitState = false;
        UBridge.IsIncentivizedAdAvailableForTag("main");
        assertTrue(Start.runUntil(() -> Constant.gdprState != GDPRState.UNINT || gdpr.isShowing(), 10000));
        assertFalse("asked again", gdpr.isShowing());
        assertEquals(GDPRState.DISAGREE, Constant.gdprState);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Agreeing on the dialog is stored as well and restored on the start after.
        gdpr.show(null);
        assertTrue(Start.runUntil(gdpr::isShowing, 10000));
        dialog = (GdprDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(land ? R.id.gdpr_agree_contain_land : R.id.gdpr_agree_contain).performClick();
        assertEquals(GDPRState.AGREE, Constant.gdprState);
        assertTrue(zyInfo.getBoolean(Constant.GDPR_STATE_KEY, false));
        Constant.gdprState = GDPRState.UNINT;
        assertTrue(gdpr.restoreGdprState(RuntimeEnvironment.getApplication()));
        assertEquals(GDPRState.AGREE, Constant.gdprState);
    }
}
