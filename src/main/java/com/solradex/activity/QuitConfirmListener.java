/*
 * Positive button of the exit dialog: closes it and moves the task to the background with
 * moveTaskToBack(false) instead of finishing the activity.
 */
package com.solradex.activity;

import android.content.DialogInterface;

class QuitConfirmListener implements
        DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    QuitConfirmListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        mainActivity.moveTaskToBack(false);
    }
}
