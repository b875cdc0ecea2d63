/*
 * Abstract Unity player activity whose public methods the game calls by name. Subclasses supply
 * the ad, tracking, channel and login hooks, while this class gives defaults for the leaderboard,
 * purchase and sharing hooks. It also holds concrete helpers for quitting, rating, file sharing,
 * email, manifest meta-data, a persisted device id and haptics. onCreate starts UBridge before
 * calling Init, so Init can rely on it. Messages back to the game go through SendMessageToUnity to
 * one fixed receiver object.
 */
package com.jalbenor;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.dalrelia.spy.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {
    /**
     * Cached device id, filled on first use by GetUDID.
     */
    String identity = null;

    //------ deriving:

    protected abstract void Init();

    public abstract String GetChannel();

    public abstract void ShowBanner(boolean adaptive, String position);

    public abstract void HideBanner();

    public abstract void ShowStaticInterstitialAdForTag(String tag);

    public abstract boolean IsStaticInterstitialAdAvailableForTag(String tag);

    public abstract void ShowInterstitialAdForTag(String tag);

    public abstract boolean IsInterstitialAdAvailableForTag(String tag);

    public abstract void ShowIncentivizedAdForTag(String tag);

    public abstract boolean IsIncentivizedAdAvailableForTag(String tag);

    public abstract void Track(String event);

    public abstract void Track(String event, String prop);

    public abstract void Track(String event, HashMap<String, String> values);

    //---- override:

    protected void onCreate(Bundle savedInstanceState) {
        // The superclass sets up the player first, then the bridge starts, and Init runs last.
        super.onCreate(savedInstanceState);
        UBridge.Start(this);

        Init();
    }

    public void ShowLeaderboard() {

    }

    public void ShowAchievement() {

    }

    public void ReportScoreToLeaderboard(long score, String aliasId) {

    }

    public void ReportAchievement(long percent, String identifier) {

    }

    public boolean IsLeaderboardSupported() {
        return false;
    }

    /**
     * The default purchase completes at once by echoing the product id to the game as a finished
     * transaction.
     */
    public void RequestBuy(String id) {
        SendMessageToUnity("callback_completeTransaction", id);
    }

    public boolean IsIapSupported() {
        return false;
    }

    public void SyncNetIapProducts(String products) {

    }

    public void CheckSubscriptionStatus() {

    }

    public abstract void Login();

    public void FBShareImage(String title, String filepath) {

    }

    public void FBShareText(String title, String content) {

    }

    //---- ext:

    public void QuitApp() {
        // The dialog is built on the calling thread but shown through runOnUiThread. Cancel only
        // closes it; confirm finishes the activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.mt_title_message));
        alertDialogBuilder.setMessage(getString(R.string.mt_title_quit));
        alertDialogBuilder.setNegativeButton(getString(R.string.mt_title_cancel), null);
        alertDialogBuilder.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder.show();
            }
        });
    }

    public void RateByUrl() {
        // The store page address comes from the app_rate_url string resource.
        Uri uri = Uri.parse(getString(R.string.app_rate_url));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void Share(String filepath) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        Uri uri = null;
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.sky.escape.music.fileprovider", new File(filepath));
        } else {
            uri = Uri.fromFile(new File(filepath));
        }

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("image/*");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.mt_title_share)));
    }

    public void SendEmail(String address, String subject, String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.mt_title_mail)));
    }

    public String GetMetaString(String key) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest has no meta-data at all, metaData is null and the catch returns
            // "not found!"; a missing key returns the empty string.
            Object data = info.metaData.get(key);
            return data != null ? data.toString() : "";
        } catch (Exception e) {
            return "not found!";
        }
    }

    public static void SendMessageToUnity(String method, String message) {
        // Unity calls the named method on the GameObject "__mtapplication__", which must exist in
        // the loaded scene.
        UnityPlayer.UnitySendMessage("__mtapplication__", method, message);
    }

    public String GetUDID() {
        // The first call reads the id stored under "_mtudid_". If there is none, a random UUID is
        // generated and saved with apply, so the same id comes back until the app's data is
        // cleared.
        if (identity == null) {
            // read cache
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            identity = sp.getString("_mtudid_", null);

            // create and store a new id
            if (identity == null) {
                identity = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("_mtudid_", identity);
                editor.apply();
            }
        }

        return identity;
    }

    public void TapticImpact(int style) {
        int amplitude = VibrationEffect.DEFAULT_AMPLITUDE;

        // Styles 0, 1 and 2 map to amplitudes 50, 150 and 255 out of 255; any other value keeps
        // the device default.
        if (style == 0) {
            amplitude = 50;
        } else if (style == 1) {
            amplitude = 150;
        } else if (style == 2) {
            amplitude = 255;
        }
        Vibrator v = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        if (!v.hasVibrator()) {
            return;
        }
        // Amplitude control needs API 26, so older devices get only the fixed 20 ms pulse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(20, amplitude));
        } else {
            v.vibrate(20);
        }
    }

    /**
     * ReYunTrackEvent and the Umeng methods below have no effect here.
     */
    public void ReYunTrackEvent(String event) {

    }

    //---- Umeng:

    public void UmengSetUserLevel(int level) {
        // do nothing
    }

    public void UmengLevelStart(String level) {
        // do nothing
    }

    public void UmengLevelFinish(String level) {
        // do nothing
    }

    public void UmengLevelFail(String level) {
        // do nothing
    }
}
