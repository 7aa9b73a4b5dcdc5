/*
 * Handler that acts only on message code 1, which the web client posts after a load error, by
 * pointing the client's WebView at the bundled error page.
 */
package com.solradex.activity;

import android.os.Handler;
import android.os.Message;

class NotFoundHandler extends Handler{
	final PayWebViewClient client;
	
	NotFoundHandler(PayWebViewClient client){
		this.client = client;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	// load error: show the bundled error page
            	client.webView.loadUrl("file:///android_asset/404.html");
                break;
        }
    }
}
