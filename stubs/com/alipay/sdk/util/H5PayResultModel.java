// Stand-in for the Alipay payment SDK's payment result (see PayTask).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * The URL to show after the payment; empty when nothing was paid.
     */
    public String getReturnUrl() {
        return returnUrl;
    }
}
