/*
 * Shows the user account page in a BridgeWebView and connects it to the app. initWebView enables
 * JavaScript and DOM storage, shows a loading dialog that it hands to PayWebViewClient, loads
 * AppConfig.userUrl with AppConfig's query parameters, and registers four bridge handlers that the
 * page calls by name: submitFromWeb, submitUserInfo, submitUpdate and submitDeviceInfo.
 * mainActivity is set in onCreateView before initWebView, and the dialog, the web client and the
 * handlers use it through this fragment.
 */
package com.solradex.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.solradex.AppConfig;
import com.solradex.R;

public class UserFragment extends Fragment {

    MainActivity mainActivity;

    /**
     * Static so the bridge handlers can log under it without an instance.
     */
    static String logTag = "userFragment";

    private BridgeWebView webView;

    private ProgressDialog loadingDialog;

    private void initWebView(View v) {
        webView = v.findViewById(R.id.web_body);
        Log.d(logTag, "current version is " + Build.VERSION.SDK_INT);

        WebSettings webSettings = webView.getSettings();

        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocusFromTouch();

        // The dialog is shown before the page load starts and given to PayWebViewClient.
        loadingDialog = ProgressDialog.show(mainActivity, "请稍等", "正在读取数据…");
        webView.loadUrl(AppConfig.userUrl + AppConfig.buildQueryParams(false));
        webView.setWebViewClient(new PayWebViewClient(loadingDialog, mainActivity, webView));

        webView.setWebChromeClient(new UserFragmentChromeClient(this));
        // 取消长按事件
        webView.setOnLongClickListener(new WebLongClickListener(this));


        webView.registerHandler("submitFromWeb",
                new SubmitFromWebHandler(this));


        webView.registerHandler("submitUserInfo",
                new UserInfoHandler(this));


        webView.registerHandler("submitUpdate",
                new UpdateHandler(this));

        // Device info is joined as imsi#imei#mifiNo#channelId#versionName from AppConfig's current
        // values, fixed once here; DeviceInfoHandler returns this same string on every call.
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.imsi).append("#").append(AppConfig.imei)
                .append("#").append(AppConfig.mifiNo).append("#").append(AppConfig.channelId).append("#")
                .append(AppConfig.versionName);
        final String deviceInfo = sb.toString();
        webView.registerHandler("submitDeviceInfo",
                new DeviceInfoHandler(this, deviceInfo));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_user, container, false);
        mainActivity = (MainActivity) getActivity();
        initWebView(v);
        return v;
    }

}
