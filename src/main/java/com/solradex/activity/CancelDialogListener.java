/*
 * Cancel listener for the loading dialog: when the user backs out, the dialog is dismissed and the
 * WebView's current load is stopped.
 */
package com.solradex.activity;

import android.content.DialogInterface;
import android.webkit.WebView;

class CancelDialogListener implements DialogInterface.OnCancelListener{
	final PayWebViewClient client;
	final WebView view;
	
	CancelDialogListener(PayWebViewClient client, WebView view){
		this.client = client;
		this.view = view;
	}
	
	@Override
    public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		view.stopLoading();
    }
}
