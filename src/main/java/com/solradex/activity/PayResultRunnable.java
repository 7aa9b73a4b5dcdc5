/*
 * UI-thread task that navigates the payment task's WebView to the return URL carried in an Alipay
 * H5 payment result.
 */
package com.solradex.activity;

import com.alipay.sdk.util.H5PayResultModel;

class PayResultRunnable implements Runnable{
	final PayTaskRunnable parent;
	final H5PayResultModel result;
	
	PayResultRunnable(PayTaskRunnable parent, H5PayResultModel result){
		this.parent = parent;
		this.result = result;
	}
	
	@Override
    public void run() {
    	parent.view.loadUrl(result.getReturnUrl());
    }
}
