/*
 * Bridge handler for "submitUserInfo": parses the page's JSON into a User with AppConfig.gson and
 * updates AppConfig.user, which MessageFragment and VpnTouchListener read for plan and permission
 * checks.
 */
package com.solradex.activity;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solradex.AppConfig;
import com.solradex.model.User;

class UserInfoHandler implements BridgeHandler {
    final UserFragment userFragment;

    UserInfoHandler(UserFragment fragment) {
        userFragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // 获取用户信息
        Log.i(UserFragment.logTag, "submitUserInfo " + data);
        // A non-empty report replaces the stored user only when its dataUsed is strictly greater,
        // e.g. stored 500 and incoming 500 keeps the stored one; with no stored user it is always
        // taken.
        User servletUser = AppConfig.gson.fromJson(data, User.class);
        // 如果删除，清除存储用户，并停止vpn
        if (servletUser.getSimNo().equals("")) {
            AppConfig.user = null;
            userFragment.mainActivity.stopVpnIfRunning();
        } else {
            // 如果新用户，就存
            if ((AppConfig.user == null)
                    || (servletUser.getDataUsed() > AppConfig.user
                    .getDataUsed())) {
                // 对比已使用的流量，只存最新的user
                AppConfig.user = servletUser;
            }
        }
        function.onCallBack("submitUserInfo");
    }
}
