/*
 * Negative button of MainActivity's exit dialog: it only dismisses the dialog, so the app stays in
 * the foreground.
 */
package com.solradex.activity;

import android.content.DialogInterface;

class DismissListener implements
        DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    DismissListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
