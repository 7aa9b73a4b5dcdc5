package com.solradex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for a UserFragment whose progress callback simply defers to WebChromeClient's
 * default handling.
 */
class UserFragmentChromeClient extends WebChromeClient{
	final UserFragment fragment;
	
	UserFragmentChromeClient(UserFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
