package com.jalbenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.polymers.device.DeviceInfo;
import com.zy.advert.polymers.polymer.utils.CountdownTimer;
import com.zy.advert.polymers.polymer.utils.net.NetworkUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's device and utility helpers that the ad jobs rest on, on a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkHelpersTest {

    @Test
    public void carrierNameIsTheNameAlsoWhenTheCountryIsAskedFirst() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46001");
        shadowOf(telephony).setNetworkCountryIso("cn");
        assertEquals("cn", DeviceInfo.getNetworkCountry(app));
        assertEquals("中国联通", DeviceInfo.getCarrierName(app));
    }

    @Test
    public void noWifiInfoMeansNoWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(NetworkUtil.isWifiConnected(app));
    }

    @Test
    public void countdownPastItsEndFinishesOnce() {
        int[] finished = {0};
        CountdownTimer timer = new CountdownTimer();
        timer.setListener(new CountdownTimer.Listener() {
            @Override
            public void onTick(long remainderSecond) {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        timer.setEndTime(System.currentTimeMillis() - 3000);
        timer.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
    }

    @Test
    public void installerOpensFromTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        File apk = new File(app.getCacheDir(), "update.apk");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(AppUtils.getInstallApkIntent(app, apk), new ResolveInfo());
        AppUtils.installApk(app, apk);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }
}
