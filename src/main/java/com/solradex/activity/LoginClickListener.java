package com.solradex.activity;

import android.view.View;

import com.analytics.agent.WebService;
import com.solradex.AppConfig;

class LoginClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    LoginClickListener(MessageFragment fragment) {
        messageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppConfig.openQqGroup(messageFragment.mainActivity, AppConfig.secretKey);
        WebService.onEvent(messageFragment.mainActivity, AppConfig.eventQqClick);
    }
}
