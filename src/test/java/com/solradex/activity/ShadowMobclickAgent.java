package com.solradex.activity;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what the app hands to the analytics SDK, for the tests that name it in their Config.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void startWithConfigure(MobclickAgent.UMAnalyticsConfig config) {
        calls.add("start " + config.mAppkey + " " + config.mChannelId);
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("onResume");
    }

    @Implementation
    protected static void onEvent(Context context, String event) {
        calls.add("onEvent " + event);
    }
}
