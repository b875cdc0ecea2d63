package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.jalbenor.start.HostApplication;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.AppReceiver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.xml.sax.SAXException;

/**
 * The helpers XmlTree and ProgressUpdater, and (sharing this class to spare a JVM) AppReceiver,
 * the manifest's package-broadcast receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UtilTest {

    private static XmlTree parse(String xml) {
        return new XmlTree(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void xmlTreeParsesADocumentAndWritesItBackIndented() {
        XmlTree tree = parse("<a x=\"1\"><!-- note --><b> t </b><c><d/><![CDATA[<z>]]></c></a>");
        // Comments are dropped and text is trimmed; CDATA and attributes are kept.
        assertEquals("<?xml version='1.0' encoding='utf-8' ?>"
                + "<a x=\"1\"><b>t</b><c><d /><![CDATA[<z>]]></c></a>", tree.toString());
        assertEquals("<?xml version='1.0' encoding='utf-8' ?>\n"
                + "<a x=\"1\">\n"
                + "  <b>t</b>\n"
                + "  <c>\n"
                + "    <d /><![CDATA[<z>]]>\n"
                + "  </c>\n"
                + "</a>", tree.toXml(2));
        try {
            parse("<a><b></a>");
            fail("a malformed document must not parse");
        } catch (Exception e) {
            assertTrue(e instanceof SAXException);
        }
    }

    @Test
    public void progressUpdaterDrivesItsProgressToMaxAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        ProgressUpdater dialogUpdater = new ProgressUpdater(dialog);
        dialogUpdater.setMax(200);
        dialogUpdater.incrementProgress(50);
        assertEquals(50, dialog.getProgress());
        dialogUpdater.complete();
        assertEquals(200, dialog.getProgress());
        dialogUpdater.run();
        assertFalse(dialog.isShowing());

        // With no known max each step counts one.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        ProgressUpdater barUpdater = new ProgressUpdater(bar);
        barUpdater.setMax(0);
        barUpdater.incrementProgress(500);
        assertEquals(1, bar.getProgress());
        barUpdater.complete();
        assertEquals(10000, bar.getProgress());

        // A spinner is hidden when done.
        ProgressBar spinner = new ProgressBar(activity);
        new ProgressUpdater(spinner).run();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    /** Nothing in the program fills AppCache, so no install report is ever sent. */
    @Test
    public void appReceiverLogsThePackageOfEachPackageBroadcast() {
        LogUtils.openDebug();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric registers the manifest's receivers with their actions alone; add the
        // manifest's <data android:scheme="package"/> so the filter matches as on a device.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.broadcastReceiver instanceof AppReceiver) {
                registered.intentFilter.addDataScheme("package");
            }
        }
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.replaced")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.removed")));
        // Without a package URI the receiver does nothing.
        new AppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("logger")) {
            if (item.msg.contains("com.example.")) {
                logged.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("安装com.example.added", "替换com.example.replaced", "卸载com.example.removed"), logged);
    }
}
