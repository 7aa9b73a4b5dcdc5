/*
 * Share button handler: builds a plain-text ACTION_SEND intent with a promotional message and the
 * download link from AppConfig.apkUrl and starts it from the fragment.
 */
package com.solradex.activity;

import android.content.Intent;
import android.view.View;

import com.solradex.AppConfig;

class ShareClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShareClickListener(MessageFragment fragment) {
        messageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent();
        // 设置分享行为
        shareIntent.setAction(Intent.ACTION_SEND);

        // 如果分享码有效，带上分享码, 否则只是下载地址
        if ((AppConfig.user != null) && AppConfig.isValidCode(AppConfig.user.getXcode())) {
            // The user's share code is added only when a user exists and AppConfig.isValidCode
            // accepts it; otherwise the text has just the link.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "悟空上网，9元1G流量工具，新用户送300MB流量，分享码" + AppConfig.user.getXcode()
                    + "，下载地址:\n" + AppConfig.apkUrl);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, "悟空上网，9元1G流量工具，下载地址:\n" + AppConfig.apkUrl);
        }

        // 设置分享内容的类型
        shareIntent.setType("text/plain");
        // 分享
        messageFragment.startActivity(shareIntent);
    }
}
