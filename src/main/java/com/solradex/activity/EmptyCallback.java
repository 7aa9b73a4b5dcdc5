/*
 * No-op bridge callback that discards whatever data JavaScript returns after a native call.
 */
package com.solradex.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class EmptyCallback implements CallBackFunction{
	final PayWebViewClient client;
	
	EmptyCallback(PayWebViewClient client){
		this.client = client;
	}
	
	@Override
    public void onCallBack(String data) {
    }
}
