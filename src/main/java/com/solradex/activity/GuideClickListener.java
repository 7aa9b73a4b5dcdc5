/*
 * Click handler for the guide button in MessageFragment: opens GuideActivity through the fragment
 * with request code 0 and logs the guide-click analytics event to MobclickAgent.
 */
package com.solradex.activity;

import android.content.Intent;
import android.view.View;

import com.solradex.AppConfig;
import com.umeng.analytics.MobclickAgent;

class GuideClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    GuideClickListener(MessageFragment fragment) {
        messageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(messageFragment.mainActivity, GuideActivity.class);
        messageFragment.startActivityForResult(intent, 0);
        MobclickAgent.onEvent(messageFragment.mainActivity, AppConfig.eventGuideClick);
    }
}
