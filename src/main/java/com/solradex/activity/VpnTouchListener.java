/*
 * Touch handler on the VPN switch image: on finger-up it checks, in order, that a user exists, the
 * plan is not expired and data remains, showing a login dialog or a toast for the first failing
 * check, and only then toggles the VPN. Rapid repeats are refused via WifiUtils.isFastClick. It
 * returns true for every event, so the image consumes all touches.
 */
package com.solradex.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solradex.AppConfig;
import com.solradex.WifiUtils;

import java.util.Date;

class VpnTouchListener implements View.OnTouchListener {
    final MessageFragment messageFragment;

    VpnTouchListener(MessageFragment fragment) {
        messageFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Date now = new Date();
            // 如果过期
            if (AppConfig.user == null) {
                messageFragment.showLoginDialog(messageFragment.mainActivity);
            } else if (now.after(AppConfig.addOneDay(AppConfig.user.getDeadline()))) {
                Toast.makeText(messageFragment.mainActivity, "您未订购套餐或套餐已经过期", Toast.LENGTH_SHORT).show();
            } else if (AppConfig.user.getDataPack() - AppConfig.user.getDataUsed() <= 0) {
                // 当月流量用完
                Toast.makeText(messageFragment.mainActivity, "您的本月特权流量已经用完", Toast.LENGTH_SHORT).show();
            } else {
                Log.i(messageFragment.logTag, "onTouch " + event.getAction());
                // Since the outer check already holds, the toast branch runs whenever isFastClick
                // returns true.
                if (event.getAction() == MotionEvent.ACTION_UP && !WifiUtils.isFastClick()) {
                    messageFragment.toggleVpn();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Toast.makeText(messageFragment.mainActivity, "请不要频繁点击，开启VPN需要时间", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return true;
    }
}
