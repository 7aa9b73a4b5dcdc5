/*
 * Bridge handler registered under "submitFromWeb": logs what the page sends and replies with a
 * fixed greeting string, not otherwise using the data.
 */
package com.solradex.activity;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class SubmitFromWebHandler implements BridgeHandler {
    final UserFragment userFragment;

    SubmitFromWebHandler(UserFragment fragment) {
        userFragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i(UserFragment.logTag, "handler = submitFromWeb, data from web = " + data);
        function.onCallBack("悟空上网来啦");
    }
}
