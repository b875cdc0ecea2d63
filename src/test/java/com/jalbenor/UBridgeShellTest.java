package com.jalbenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.jalbenor.start.HostApplication;
import com.jalbenor.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UBridgeShellTest {

    private AppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The game calls from its own thread, which has no Looper. */
    private static void onGameThread(Runnable call) throws Exception {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    private AlertDialog askToQuit() throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        List<Throwable> failure = new ArrayList<>();
        onGameThread(() -> {
            try {
                UBridge.QuitApp();
            } catch (Throwable t) {
                failure.add(t);
            }
        });
        assertEquals(new ArrayList<Throwable>(), failure);
        assertTrue(Start.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void quitAsksAndOnlyConfirmFinishes() throws Exception {
        AlertDialog dialog = askToQuit();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Start.runFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        askToQuit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.runFor(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        UBridge.RateByUrl();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.sky.escape.music"), intent.getData());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProviderFromEachPlaceTheGameWrites() throws Exception {
        File[] dirs = {activity.getFilesDir(), activity.getCacheDir(),
                activity.getExternalFilesDir(null), activity.getExternalCacheDir()};
        String[] roots = {"files", "cache", "external_files", "external_cache"};
        for (int i = 0; i < dirs.length; i++) {
            File image = new File(dirs[i], "shot.png");
            image.getParentFile().mkdirs();
            assertTrue(image.createNewFile());
            UBridge.Share(image.getPath());

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals(Uri.parse("content://com.sky.escape.music.fileprovider/" + roots[i] + "/shot.png"),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void sendEmailPutsTheAddressAndSubjectInTheirPlaces() {
        UBridge.SendEmail("someone@example.com", "Hi", "Body");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"someone@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void udidIsAUuidKeptAcrossCallsAndRestarts() {
        String udid = UBridge.GetUDID();
        assertEquals(udid, UUID.fromString(udid).toString());
        assertEquals(udid, UBridge.GetUDID());

        Robolectric.buildActivity(AppActivity.class).setup();
        assertNotEquals(activity, UBridge.sBaseActivity);
        assertEquals(udid, UBridge.GetUDID());
    }

    /** Reads the segments of the last vibration, which ShadowVibrator keeps but does not expose. */
    private static class LastVibration extends ShadowVibrator {
        static List<Object> segments() {
            return new ArrayList<>(vibrationEffectSegments);
        }
    }

    @Test
    public void tapticImpactVibratesAtTheStyleAmplitudeOnlyWithAVibrator() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        int[] amplitudes = {50, 150, 255};
        for (int style = 0; style < amplitudes.length; style++) {
            UBridge.TapticImpact(style);
            VibrationEffect.Composed expected =
                    (VibrationEffect.Composed) VibrationEffect.createOneShot(20, amplitudes[style]);
            assertEquals(new ArrayList<Object>(expected.getSegments()), LastVibration.segments());
            assertEquals(20, vibrator.getMilliseconds());
        }

        vibrator.setHasVibrator(false);
        UBridge.TapticImpact(0);
        VibrationEffect.Composed strongest = (VibrationEffect.Composed) VibrationEffect.createOneShot(20, 255);
        assertEquals(new ArrayList<Object>(strongest.getSegments()), LastVibration.segments());
    }

    @Test
    public void channelRawMessageAndTheEmptyCallsAnswerAsTheCodeGivesThem() {
        assertEquals("android_googleplay", UBridge.GetChannel());

        int sent = UnityPlayer.sentMessages.size();
        UBridge.SendUnityMessage("callback_custom", "payload");
        assertEquals(sent + 1, UnityPlayer.sentMessages.size());
        assertEquals("__mtapplication__.callback_custom(\"payload\")", UnityPlayer.sentMessages.get(sent));

        assertFalse(UBridge.IsLeaderboardSupported());
        assertFalse(UBridge.IsIapSupported());
        UBridge.Login();
        UBridge.RequestBuy("coins_100");
        UBridge.ReportScoreToLeaderboard(10, "board");
        UBridge.ReportAchievement(100, "ach");
        UBridge.ShowLeaderboard();
        UBridge.ShowAchievement();
        UBridge.FBShareText("t", "u");
        UBridge.UmengLevelStart("1");
        assertEquals(sent + 1, UnityPlayer.sentMessages.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Umeng") || item.tag.equals("AppsFlyer")) {
                lines.add(item.tag + ": " + item.msg.replaceAll(" \\(customerUserId=.*\\)$", ""));
            }
        }
        return lines;
    }

    @Test
    public void analyticsEventsReachUmengAndAppsFlyer() {
        ShadowLog.clear();
        UBridge.AnalyticsCustom("level_done", "level,3,stars,2");
        UBridge.AnalyticsCustom("opened", "");
        UBridge.AnalyticsCustomSingleParam("bought", "coins");
        List<String> expected = new ArrayList<>();
        expected.add("Umeng: onEventObject level_done {level=3, stars=2}");
        expected.add("AppsFlyer: trackEvent level_done {}");
        expected.add("Umeng: onEvent opened");
        expected.add("AppsFlyer: trackEvent opened {}");
        expected.add("Umeng: onEvent bought");
        expected.add("AppsFlyer: trackEvent bought {}");
        assertEquals(expected, analytics());
    }
}
