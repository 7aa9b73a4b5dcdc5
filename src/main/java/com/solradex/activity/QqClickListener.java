/*
 * Click handler for the fragment's QQ button: opens the group join link with the configured group
 * key, then records the QQ-click analytics event, both against the fragment's activity.
 */
package com.solradex.activity;

import android.view.View;

import com.solradex.AppConfig;
import com.umeng.analytics.MobclickAgent;

class QqClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    QqClickListener(MessageFragment fragment) {
        messageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppConfig.openQqGroup(messageFragment.mainActivity, AppConfig.qqGroupKey);
        MobclickAgent.onEvent(messageFragment.mainActivity, AppConfig.eventQqClick);
    }
}
