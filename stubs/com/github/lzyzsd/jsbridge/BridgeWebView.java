// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which no registry here serves.
//
// The messages, DATA URL-encoded (Uri.encode):
//   page -> app, a call of a registered handler:      bridge://call/HANDLER/CALLBACKID?DATA
//   page -> app, the answer to a callHandler message: bridge://answer/CALLBACKID?DATA
//   app -> page, run as JavaScript:                   bridge.receive('call','HANDLER/CALLBACKID','DATA')
//                                                      bridge.receive('answer','CALLBACKID','DATA')
// The page's script sends its messages by navigating to such a URL; BridgeWebViewClient takes them.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "bridge://";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private int lastCallbackId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction function) {
        String id = "app" + (++lastCallbackId);
        callbacks.put(id, function);
        send("call", name + "/" + id, data);
    }

    private void send(String kind, String target, String data) {
        evaluateJavascript("bridge.receive('" + kind + "','" + target + "','" + Uri.encode(data) + "')", null);
    }

    /**
     * Takes a message URL from the page; false for any other URL.
     */
    boolean receive(String url) {
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> path = uri.getPathSegments();
        String data = uri.getQuery() == null ? "" : uri.getQuery();
        if ("call".equals(uri.getHost()) && handlers.containsKey(path.get(0))) {
            String id = path.get(1);
            handlers.get(path.get(0)).handler(data, reply -> send("answer", id, reply));
        } else if ("answer".equals(uri.getHost()) && callbacks.containsKey(path.get(0))) {
            callbacks.remove(path.get(0)).onCallBack(data);
        }
        return true;
    }
}
