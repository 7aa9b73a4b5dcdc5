/*
 * Checks MainActivity end to end under Robolectric: each test starts the app through AppRun, and
 * the @Before clears the static user so no login carries over between tests. Cases cover the
 * splash hand-off, the user page URL and dialog, tab switching, the quit dialog on back and the
 * analytics calls at start.
 */
package com.solradex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.solradex.AppConfig;
import com.solradex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void noUser() {
        AppConfig.user = null;
    }

    /**
     * Reads which drawable resource a tab icon was created from, which separates the hl icons from
     * the plain ones.
     */
    private static int iconOf(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherGoesThroughSplashToUserTab() throws Exception {
        MainActivity activity = AppRun.start();
        assertTrue(AppRun.splash.isFinishing());
        // Right after start the user tab icon is the hl one and the message tab icon is plain.
        assertEquals(R.drawable.mytab4hl, iconOf(activity, R.id.user_tab_icon));
        assertEquals(R.drawable.mytab1, iconOf(activity, R.id.message_tab_icon));
    }

    @Test
    public void userPageLoadsWithDeviceParameters() throws Exception {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Set before start so SplashActivity reads these values into AppConfig.
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSubscriberId("460011234567890");
        MainActivity activity = AppRun.start();
        BridgeWebView web = activity.findViewById(R.id.web_body);
        // Expected URL is userUrl plus buildQueryParams(false): "?" first, mifi empty, channel
        // official and version 1.0 from the package info.
        assertEquals(AppConfig.userUrl + "?imsi=460011234567890&imei=860000000000001&mifi=&channelId=official&version=1.0",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The long-click listener must consume the event by returning true.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
    }

    @Test
    public void tabsSwitchAndRefresh() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.click(activity, R.id.message_tab);
        assertEquals(R.drawable.mytab1hl, iconOf(activity, R.id.message_tab_icon));
        assertEquals(R.drawable.mytab4, iconOf(activity, R.id.user_tab_icon));
        TextView info = activity.findViewById(R.id.vpn_info);
        // The info view shows on the message tab and is hidden on the user tab.
        assertTrue(info.isShown());
        AppRun.click(activity, R.id.user_tab);
        assertEquals(R.drawable.mytab4hl, iconOf(activity, R.id.user_tab_icon));
        assertFalse(info.isShown());
        // dataPack 2048 shows as 2.00MB, since 2048 / 1024 = 2.00; the info text is rebuilt when
        // the message tab is shown again.
        AppConfig.user = AppRun.user("{simNo:'1',dataPack:2048,dataUsed:0,deadline:'2099-01-01'}");
        AppRun.click(activity, R.id.message_tab);
        assertTrue(info.isShown());
        assertTrue(info.getText().toString().startsWith("本月套餐：2.00MB"));
    }

    @Test
    public void backKeyAsksBeforeQuitting() throws Exception {
        MainActivity activity = AppRun.start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
        // Cancelling closes the dialog and keeps the task in front; confirming, below, moves the
        // task to the back rather than finishing it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void analyticsAndUpdateCheckRunAtStart() throws Exception {
        ShadowMobclickAgent.calls.clear();
        AppRun.start();
        // The analytics start call carries appKey and channelId; calls are recorded only because
        // the Config names ShadowMobclickAgent.
        assertTrue(ShadowMobclickAgent.calls.contains("start " + AppConfig.appKey + " " + AppConfig.channelId));
        assertTrue(ShadowMobclickAgent.calls.contains("onResume"));
        // The update check is expected to have logged under the UpdateChecker tag during start.
        assertFalse(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());
    }
}
