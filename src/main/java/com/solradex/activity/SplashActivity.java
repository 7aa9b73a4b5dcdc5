/*
 * Fills AppConfig with the device's IMEI, IMSI and version name, gives WifiUtils the application
 * context, then posts NavigateToMainRunnable to run on the main thread two seconds later.
 */
package com.solradex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.solradex.AppConfig;
import com.solradex.WifiUtils;

/**
 * The launcher: reads the device values, then opens MainActivity after a short delay.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        AppConfig.imei = telephonyManager.getDeviceId();
        AppConfig.imsi = telephonyManager.getSubscriberId();
        try {
            AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; a failure is rethrown unchecked rather than
            // leaving the version name null.
            throw new IllegalStateException(e);
        }
        // The application context outlives this activity, so WifiUtils does not keep the splash
        // alive after it finishes.
        WifiUtils.context = getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new NavigateToMainRunnable(this), 2000);
    }
}
