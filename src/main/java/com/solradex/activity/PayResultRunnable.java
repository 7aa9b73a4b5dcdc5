package com.solradex.activity;

import com.alipay.sdk.j.a_2;

/**
 * WebView.loadUrl must run on the UI thread, so the value is loaded from here.
 */
class PayResultRunnable implements Runnable{
	final PayTaskRunnable parent;
	final a_2 result;
	
	PayResultRunnable(PayTaskRunnable parent, a_2 result){
		this.parent = parent;
		this.result = result;
	}
	
	@Override
    public void run() {
    	parent.view.loadUrl(result.a());
    }
}
