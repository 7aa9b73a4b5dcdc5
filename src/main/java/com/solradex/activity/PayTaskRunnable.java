/*
 * Background half of the Alipay H5 payment flow: it holds the order info, SDK task and WebView
 * captured when the web client intercepted a payment URL, and hands a usable result to
 * PayResultRunnable.
 */
package com.solradex.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

/**
 * Runs payTask.h5Pay on a worker thread and passes a non-empty result.getReturnUrl() to the UI
 * thread.
 */
class PayTaskRunnable implements Runnable{
	final PayWebViewClient client;
	final String orderInfo;
	final PayTask payTask;
	final WebView view;
	
	PayTaskRunnable(PayWebViewClient client, String orderInfo, PayTask payTask, WebView view){
		this.client = client;
		this.orderInfo = orderInfo;
		this.payTask = payTask;
		this.view = view;
	}
	
	@Override
    public void run() {
    	System.out.println("payTask:::" + orderInfo);
        H5PayResultModel result = payTask.h5Pay(orderInfo, true);
        // A null or empty return URL means nothing is posted, so the WebView stays on its current
        // page.
        if (!TextUtils.isEmpty(result.getReturnUrl())) {
            client.activity.runOnUiThread(new PayResultRunnable(this, result));
        }
    }
}
