/*
 * Static helpers shared across screens: a Wi-Fi check that uses the context SplashActivity stores
 * here, and a two-second tap throttle kept in one static timestamp.
 */
package com.solradex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public class WifiUtils {

    /**
     * The application Context, handed over by SplashActivity.
     */
    public static Context context;

    /**
     * Starting at -2000 lets the first tap pass even at clock 0, since 0 - (-2000) = 2000 is not
     * under 2000.
     */
    private static long lastClickTime = -2000;

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 两秒内再次点击算频繁点击
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
