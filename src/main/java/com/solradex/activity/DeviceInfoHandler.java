/*
 * Bridge handler for "submitDeviceInfo": reads the subscriber ID into AppConfig.imsi and replies
 * to the page with the device string given at construction.
 */
package com.solradex.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solradex.AppConfig;

class DeviceInfoHandler implements BridgeHandler {
    final UserFragment userFragment;
    /**
     * Fixed when UserFragment registers the handler, so the subscriber ID stored by handler() does
     * not change this reply.
     */
    final String deviceInfo;

    DeviceInfoHandler(UserFragment fragment, String deviceInfo) {
        userFragment = fragment;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i(UserFragment.logTag, "handler = submitDeviceInfo, data from web = "
                + data);
        // 在这里获取imsi
        TelephonyManager telephonyManager = (TelephonyManager) userFragment.mainActivity
                .getSystemService(
                        Context.TELEPHONY_SERVICE);
        // 用户的唯一码
        AppConfig.imsi = telephonyManager.getSubscriberId();
        function.onCallBack(deviceInfo);

    }
}
