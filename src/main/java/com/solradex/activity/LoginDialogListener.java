/*
 * Positive-button handler of MessageFragment's login prompt: closes the dialog and switches
 * MainActivity to the user tab, where the web page handles login and ordering.
 */
package com.solradex.activity;

import android.content.DialogInterface;

import com.solradex.R;

class LoginDialogListener implements
        DialogInterface.OnClickListener {
    final MessageFragment messageFragment;

    LoginDialogListener(MessageFragment fragment) {
        messageFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        messageFragment.mainActivity.switchTab(R.id.user_tab);
    }
}
