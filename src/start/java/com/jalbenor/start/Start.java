package com.jalbenor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jalbenor.AppActivity;
import com.jalbenor.UBridge;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (ZYApplication, then AppActivity through its lifecycle) inside
 * Robolectric, and plays the game's part: each argument is one UBridge call, "Method|arg|arg", or
 * "wait|MS" to let the main looper and background work run. The ad server stand-in serves the SDK.
 * It uses JUnit only to get a Robolectric environment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.calls", String.join("\n", args));
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static Dialog lastDialog;

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String calls = System.getProperty("start.calls", "");
        for (String call : calls.isEmpty() ? new String[0] : calls.split("\n")) {
            String[] parts = call.split("\\|", -1);
            if ("wait".equals(parts[0])) {
                runFor(Long.parseLong(parts[1]));
            } else {
                Object answer = invoke(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                System.out.println("> " + call + (answer == null ? "" : " = " + answer));
                runFor(0);
            }
            showScreen(activity);
        }
    }

    /** Prints what the call put on the screen: the activities it started and a dialog it opened. */
    private static void showScreen(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                System.out.println("[screen] chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\"");
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            StringBuilder line = new StringBuilder("[screen] starts " + intent.getAction());
            line.append(intent.getData() == null ? "" : " " + intent.getData());
            line.append(intent.getType() == null ? "" : " " + intent.getType());
            Bundle extras = intent.getExtras();
            for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                line.append(' ').append(key).append('=')
                        .append(value instanceof String[] ? Arrays.toString((String[]) value) : value);
            }
            System.out.println(line);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("[screen] dialog \"" + shadowOf(alert).getTitle() + "\" \"" + shadowOf(alert).getMessage()
                        + "\" [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] ["
                        + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
            } else {
                System.out.println("[screen] dialog " + dialog.getClass().getName());
            }
        }
    }

    /** Lets the main looper follow real time for the given span, so background replies arrive. */
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper as runFor does until the condition holds or the time is up; answers the condition. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            runFor(50);
        }
        return condition.getAsBoolean();
    }

    private static Object invoke(String name, String[] args) throws Exception {
        for (Method method : UBridge.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i]);
            }
            return method.invoke(null, values);
        }
        throw new IllegalArgumentException("No UBridge." + name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value;
    }
}
