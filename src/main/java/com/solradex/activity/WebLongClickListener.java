/*
 * Returns true to consume every long press on the user web page, so the WebView's own long-press
 * handling does not run.
 */
package com.solradex.activity;

import android.view.View;

class WebLongClickListener implements View.OnLongClickListener {
    final UserFragment userFragment;

    WebLongClickListener(UserFragment fragment) {
        userFragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
