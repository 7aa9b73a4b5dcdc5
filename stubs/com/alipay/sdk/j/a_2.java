// Stand-in for the Alipay payment SDK's payment result (see PayTask).
package com.alipay.sdk.j;

public class a_2 {
    private final String returnUrl;

    public a_2(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * The URL to show after the payment; empty when nothing was paid.
     */
    public String a() {
        return returnUrl;
    }
}
