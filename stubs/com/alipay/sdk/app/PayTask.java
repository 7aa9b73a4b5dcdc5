// Stand-in for the Alipay payment SDK, a billing service that is not rebuilt here. It pays
// nothing: every payment answers unpaid, with an empty return URL.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    /**
     * A payment URL is one on this host; its query is the order info.
     */
    static final String GATEWAY_HOST = "mclient.alipay.com";

    private static String returnUrl = "";

    public PayTask(Activity activity) {
    }

    /**
     * For a test's own call only: the return URL that the next payments answer with.
     */
    public static void setReturnUrlForTest(String url) {
        returnUrl = url;
    }

    /**
     * The order info of a payment URL, "" for any other URL.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        if (GATEWAY_HOST.equals(uri.getHost()) && uri.getQuery() != null) {
            return uri.getQuery();
        }
        return "";
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(returnUrl);
    }
}
