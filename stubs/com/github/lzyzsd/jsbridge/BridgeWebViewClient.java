// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which no registry here serves.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * True for the bridge's own URLs, which it handles; false for all others.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.receive(url);
    }
}
