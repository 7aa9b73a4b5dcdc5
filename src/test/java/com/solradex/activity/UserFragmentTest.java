/*
 * Tests the user page's WebView and bridge: each test clears the user, starts the app and takes
 * the BridgeWebView and its WebViewClient. The page side is driven by handing URLs to that client
 * and reading back the JavaScript the app evaluates; cases cover handler answers, user info, load
 * dialogs and errors, link rewriting and payment.
 */
package com.solradex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.solradex.AppConfig;
import com.solradex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The page's side of the bridge is played as a WebView would: by URLs given to the page client.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    private MainActivity activity;
    private BridgeWebView web;
    private WebViewClient client;

    @Before
    public void start() throws Exception {
        AppConfig.user = null;
        activity = AppRun.start();
        web = activity.findViewById(R.id.web_body);
        client = shadowOf(web).getWebViewClient();
    }

    /** The page calls a handler; returns the app's answer as the page receives it. */
    private String call(String handler, String data) {
        assertTrue(client.shouldOverrideUrlLoading(web, "bridge://call/" + handler + "/7?" + Uri.encode(data)));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static String answer(String data) {
        // Expected answer for callback 7: the data URL-encoded and handed to bridge.receive as an
        // 'answer'.
        return "bridge.receive('answer','7','" + Uri.encode(data) + "')";
    }

    @Test
    public void pageCallsHandlersAndGetsAnswers() {
        assertEquals(answer("悟空上网来啦"), call("submitFromWeb", "hello"));

        // The update handler answers with its own name and reports by toast that the app is up to
        // date.
        assertEquals(answer("submitUpdate"), call("submitUpdate", ""));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Fields are joined with '#' as imsi, imei, mifi, channel, version; the empty mifi leaves
        // '##'.
        String deviceInfo = AppConfig.imsi + "#" + AppConfig.imei + "##official#1.0";
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSubscriberId("460020000000001");
        // The answer carries the values held before the call, while AppConfig.imsi afterwards
        // holds the newly set subscriber ID.
        assertEquals(answer(deviceInfo), call("submitDeviceInfo", ""));
        assertEquals("460020000000001", AppConfig.imsi);
    }

    @Test
    public void userInfoFromPageSetsAndClearsUser() {
        String newer = "{\"simNo\":\"13800000000\",\"imsi\":\"460001\",\"dataPack\":1048576,\"dataUsed\":524288,"
                + "\"deadline\":\"2099-12-31\",\"xcode\":\"X1\"}";
        assertEquals(answer("submitUserInfo"), call("submitUserInfo", newer));
        assertEquals("13800000000", AppConfig.user.getSimNo());
        assertEquals(1048576, AppConfig.user.getDataPack());

        // A second payload with the same simNo is expected to leave the stored user unchanged: the
        // code stays X1, and remaining shows (1048576 - 524288) / 1024 = 512.00MB rather than
        // 1023.00MB.
        call("submitUserInfo", newer.replace("524288", "1024").replace("X1", "OLD"));
        assertEquals("X1", AppConfig.user.getXcode());
        AppRun.click(activity, R.id.message_tab);
        assertTrue(((TextView) activity.findViewById(R.id.vpn_info)).getText().toString()
                .startsWith("本月套餐：1024.00MB\n剩余流量：512.00MB"));

        ShadowVpnService.setPrepareResult(null);
        activity.setVpnStatus(11);
        // An empty simNo clears the user and stops a running VPN, moving 11 to 13.
        call("submitUserInfo", "{\"simNo\":\"\"}");
        assertNull(AppConfig.user);
        assertEquals(13, activity.vpnStatus);
    }

    @Test
    public void pageLoadsShowProgressAndErrors() {
        Dialog first = ShadowDialog.getLatestDialog();
        // The first page finishing hides the initial dialog and sends nothing to the page.
        client.onPageFinished(web, AppConfig.userUrl);
        assertFalse(first.isShowing());
        assertNull(shadowOf(web).getLastEvaluatedJavascript());

        client.onPageStarted(web, AppConfig.baseUrl + "order.html", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Cancelling the loading dialog dismisses it.
        loading.cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", AppConfig.userUrl);
        ShadowLooper.idleMainLooper();
        // A load error swaps in the bundled 404 page; once it finishes, the app calls the page's
        // jsReceiveUrl handler with the failed URL under callback app1, and the page's answer is
        // consumed.
        assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, "file:///android_asset/404.html");
        assertEquals("bridge.receive('call','jsReceiveUrl/app1','" + Uri.encode(AppConfig.userUrl) + "')",
                shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(client.shouldOverrideUrlLoading(web, "bridge://answer/app1?ok"));
    }

    @Test
    public void serverLinksGetDeviceParametersOnce() {
        String page = AppConfig.baseUrl + "order.html";
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        // Links on baseUrl get the device parameters, "?" without a query and "&" with one; a link
        // already holding imsi= loads as is, and other hosts are left to the WebView.
        assertEquals(page + AppConfig.buildQueryParams(false), shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, page + "?id=3"));
        assertEquals(page + "?id=3" + AppConfig.buildQueryParams(true), shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, page + "?imsi=1"));
        assertEquals(page + "?imsi=1", shadowOf(web).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
    }

    @Test
    public void paymentLinksGoToPayTask() throws Exception {
        // Payment cashier links are consumed and never loaded in the WebView.
        String pay = "https://mclient.alipay.com/cashier?order=42";
        String before = shadowOf(web).getLastLoadedUrl();
        assertTrue(client.shouldOverrideUrlLoading(web, pay));
        // With no return URL set, the page stays as it was after the payment task runs.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(before, shadowOf(web).getLastLoadedUrl());

        String paid = AppConfig.baseUrl + "alipay_return";
        PayTask.setReturnUrlForTest(paid);
        try {
            assertTrue(client.shouldOverrideUrlLoading(web, pay));
            // The return URL is loaded from a background task, so poll up to 50 times 20 ms, one
            // second in all, idling the looper each time.
            for (int i = 0; i < 50 && !paid.equals(shadowOf(web).getLastLoadedUrl()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(paid, shadowOf(web).getLastLoadedUrl());
        } finally {
            // Reset so later tests see PayTask's default return URL.
            PayTask.setReturnUrlForTest("");
        }
    }
}
