// Stand-in for the analytics SDK: it logs what it gets and sends nothing.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class WebService {
    private static final String TAG = "WebService";

    public static void start(WebServiceConfig config) {
        Log.i(TAG, "start appKey=" + config.appKey + ", channelId=" + config.channelId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }
}
