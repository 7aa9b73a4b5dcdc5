/*
 * Bridge-aware WebView client that drives a loading dialog, sends Alipay H5 payment URLs to a
 * worker thread and reloads same-site URLs with extra query parameters. Page start shows the
 * dialog, and page finish or an error dismisses it. Finished local or Alipay-return pages receive
 * AppConfig.userUrl through the JavaScript bridge. Load errors go through a NotFoundHandler that
 * swaps in the bundled error page, and the package helpers read the activity and webView fields.
 */
package com.solradex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.solradex.AppConfig;

public class PayWebViewClient extends BridgeWebViewClient{

    private ProgressDialog progressDialog;
    Activity activity;
    BridgeWebView webView;
    
    private String tag = "WoWebViewClient";

    public PayWebViewClient(ProgressDialog progressDialog, Activity activity, BridgeWebView webview) {
    	super(webview);
    	this.progressDialog = progressDialog;
    	this.activity = activity;
    	this.webView = webview;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    	super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	Log.i(tag, "onPageFinished " + url);
        super.onPageFinished(view, url);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (url.contains("file://") || url.contains("alipay_return")) {
        	webView.callHandler("jsReceiveUrl", AppConfig.userUrl, new EmptyCallback(this));
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	Log.i(tag, "onPageStarted " + url);
        if (!progressDialog.isShowing()) {
        	// Replaces the field with a fresh dialog whenever a page starts and none is showing;
        	// cancelling it stops the load through CancelDialogListener.
        	progressDialog = ProgressDialog.show(activity, "请稍等", "正在读取数据…");
        	progressDialog.setCanceledOnTouchOutside(false);
        	progressDialog.setCancelable(true);
        	progressDialog.setOnCancelListener(new CancelDialogListener(this, view));
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
    	Log.i(tag, "onReceivedError ");
        if (progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
        view.stopLoading();
        // Posting through the handler defers the error-page load until this callback has returned.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Payment URLs are always consumed, so the WebView never navigates to them itself; the
    	// result page is loaded later by PayResultRunnable.
    	boolean overridden = true;
    	PayTask task = new PayTask(activity);
        String info = task.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(info)) {
        	System.out.println("paytask:::::" + url);
        	// the payment call blocks, so it runs off the UI thread
            new Thread(new PayTaskRunnable(this, info, task, view)).start();
        } else {
        	overridden = super.shouldOverrideUrlLoading(view, url);
        	// Only URLs the bridge client leaves unhandled and that start with AppConfig.baseUrl
        	// are reloaded: baseUrl+"/a" gets buildQueryParams(false), baseUrl+"/a?x=1" gets
        	// buildQueryParams(true), and a URL already holding "imsi=" loads unchanged.
        	if (!overridden && url.startsWith(AppConfig.baseUrl)) {
        		if (url.contains("?") && !url.contains("imsi=")) {
        			url = url + AppConfig.buildQueryParams(true);
        		} else if (!url.contains("?")){
        			url = url + AppConfig.buildQueryParams(false);
        		}
        		overridden = true;
        		view.loadUrl(url);
        	}
        	Log.i(tag, overridden + " shouldOverrideUrlLoading " + url);
        }
        return overridden;
    }
    
    /**
     * Uses Handler's no-argument constructor, so messages run on the looper of the thread that
     * builds this client.
     */
    protected Handler handler = new NotFoundHandler(this);

}
