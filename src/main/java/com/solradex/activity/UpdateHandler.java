/*
 * Bridge handler for "submitUpdate": the page's request starts an update check that may show a
 * dialog in MainActivity, and the page gets the handler name back as an acknowledgement.
 */
package com.solradex.activity;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class UpdateHandler implements BridgeHandler {
    final UserFragment userFragment;

    UpdateHandler(UserFragment fragment) {
        userFragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i(UserFragment.logTag, "handler = submitUpdate, data from web = "
                + data);
        // 检查更新
        com.loveplusplus.update.UpdateChecker.checkForDialog(userFragment.mainActivity);
        function.onCallBack("submitUpdate");
    }
}
