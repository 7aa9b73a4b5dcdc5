/*
 * Test helper that drives the real start path: start returns the resumed MainActivity and keeps
 * the splash in a static field for assertions, while the other helpers switch tabs, click and
 * parse user JSON.
 */
package com.solradex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solradex.AppConfig;
import com.solradex.R;
import com.solradex.WifiUtils;
import com.solradex.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its users do: the manifest's launcher intent, the splash, then MainActivity.
 */
public class AppRun {

    static Activity splash;

    public static MainActivity start() throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager makes the test follow whichever
        // activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Advance the main looper two seconds so the splash's delayed navigation runs and its
        // start intent is recorded.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // the clock starts anew each test, but WifiUtils keeps the last test's tap time: forget it
        Field lastClick = WifiUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -2000);
        return activity;
    }

    static MainActivity startOnMessageTab() throws ReflectiveOperationException {
        MainActivity activity = start();
        click(activity, R.id.message_tab);
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Run what the click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static User user(String json) {
        // Gson's fromJson reads leniently, so the tests' single-quoted strings and unquoted keys
        // parse; dates use the yyyy-MM-dd format.
        return AppConfig.gson.fromJson(json, User.class);
    }
}
