package com.jalbenor.start;

import static org.robolectric.Shadows.shadowOf;

import com.jalbenor.ZYApplication;
import com.zy.kvalue.InitContentProvider;

import org.robolectric.Robolectric;

import adserver.AdServer;

/**
 * The host's part around the app's own Application under Robolectric: a device without Google Play
 * services (the advertising-id service can't be bound), and the ad SDK's server URLs pointed at the
 * stand-in ad server once the SDK has set them. A subclass may name another app key.
 * Robolectric creates the manifest's InitContentProvider only when its authority is first resolved,
 * so this creates it before Application.onCreate, as the device does.
 */
public class HostApplication extends ZYApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        String appKey = appKey();
        if (appKey != null) {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.putString("zy_appkey", appKey);
        }
        pointSdkHere();
        Robolectric.setupContentProvider(InitContentProvider.class, "com.sky.escape.music.zykv.init");
        super.onCreate();
        pointSdkHere();
    }

    private static void pointSdkHere() {
        try {
            AdServer.shared().pointSdkHere();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app key the SDK is to use, or null for the manifest's. */
    protected String appKey() {
        return null;
    }
}
