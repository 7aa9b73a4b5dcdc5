// Stand-in for the analytics SDK's settings; nothing is sent anywhere.
package com.analytics.agent;

import android.content.Context;

public class WebServiceConfig {
    final Context context;
    final String appKey;
    final String channelId;

    public WebServiceConfig(Context context, String appKey, String channelId) {
        this.context = context;
        this.appKey = appKey;
        this.channelId = channelId;
    }
}
