/*
 * Tests the message tab's VPN switch, info text and share, guide and QQ buttons through
 * MainActivity. Each test clears AppConfig.user, starts on the message tab and sets a user from
 * JSON where needed. Status codes are checked as the activity sets them: 12 after consent to
 * start, 11 once connected, 13 when down.
 */
package com.solradex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.yoyoy.socksify.SocksifyService;

import com.solradex.AppConfig;
import com.solradex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * Amounts are shown divided by 1024: dataPack 2048 gives 2.00MB, and 2048 - 512 = 1536 gives
     * 1.50MB remaining; the far deadline keeps the plan current and AB12 is the share code.
     */
    static final String VALID = "{simNo:'1',imsi:'460009876',dataPack:2048,dataUsed:512,deadline:'2099-01-01',xcode:'AB12'}";

    @Before
    public void noUser() {
        AppConfig.user = null;
    }

    private static void tapSwitch(Activity activity) {
        // The switch reacts to the release of a touch, so one ACTION_UP event is enough to act as
        // a tap; the looper is then idled so queued work runs.
        activity.findViewById(R.id.vpn_listen).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void refresh(MainActivity activity) {
        // Leaving and re-entering the message tab rebuilds the info text from the current
        // AppConfig.user.
        AppRun.click(activity, R.id.user_tab);
        AppRun.click(activity, R.id.message_tab);
    }

    private static String lastEvent() {
        // Latest analytics call recorded by ShadowMobclickAgent; the list fills only in tests
        // whose Config names that shadow.
        return ShadowMobclickAgent.calls.get(ShadowMobclickAgent.calls.size() - 1);
    }

    private static Intent startedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void dataInfoFollowsUserAndDeadline() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        AppConfig.user = AppRun.user(VALID);
        refresh(activity);
        // The refresh time is the current clock as HH:mm:ss.
        assertTrue(text(activity, R.id.vpn_info).matches("本月套餐：2.00MB\n剩余流量：1.50MB\n刷新时间：\\d\\d:\\d\\d:\\d\\d"));

        // 4096 used of 2048 shows 0.00MB remaining rather than a negative amount, and a deadline
        // of today, parsed through AppConfig.gson as midnight, still counts as current.
        AppConfig.user.setDataUsed(4096);
        AppConfig.user.setDeadline(AppConfig.gson.fromJson(
                "'" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'", Date.class));
        refresh(activity);
        assertTrue(text(activity, R.id.vpn_info).startsWith("本月套餐：2.00MB\n剩余流量：0.00MB"));

        // Two days before now is past the deadline, so only the expired message is shown.
        AppConfig.user.setDeadline(new Date(System.currentTimeMillis() - 2 * 86400000L));
        refresh(activity);
        assertEquals("您未订购套餐或套餐已经过期", text(activity, R.id.vpn_info));

        AppConfig.user = null;
        // A null prepare result means VpnService.prepare reports permission already granted, so no
        // consent screen comes before stopping.
        ShadowVpnService.setPrepareResult(null);
        // With no user while the status is 11, a refresh is expected to stop the service with
        // TEARDOWN, set 13 and show placeholder fields.
        activity.vpnStatus = 11;
        refresh(activity);
        assertEquals("剩余流量：0.00MB\n有效期至：无\n刷新时间：无", text(activity, R.id.vpn_info));
        assertTrue(startedService().getBooleanExtra("TEARDOWN", false));
        assertEquals(13, activity.vpnStatus);
    }

    @Test
    public void switchTapIsRefusedWithReason() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        tapSwitch(activity);
        // Without a user the tap opens a login prompt, and its positive button switches to the
        // user tab.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登录/订购再开启特权流量", shadowOf(login).getMessage().toString());
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.mytab4hl, shadowOf(((ImageView) activity.findViewById(R.id.user_tab_icon))
                .getDrawable()).getCreatedFromResId());
        AppRun.click(activity, R.id.message_tab);

        // A 2000-01-01 deadline is refused as expired, then 2048 used of 2048 as used up; each
        // gives a toast and starts nothing.
        AppConfig.user = AppRun.user("{simNo:'1',dataPack:2048,dataUsed:0,deadline:'2000-01-01'}");
        tapSwitch(activity);
        assertEquals("您未订购套餐或套餐已经过期", ShadowToast.getTextOfLatestToast());

        AppConfig.user = AppRun.user("{simNo:'1',dataPack:2048,dataUsed:2048,deadline:'2099-01-01'}");
        tapSwitch(activity);
        assertEquals("您的本月特权流量已经用完", ShadowToast.getTextOfLatestToast());

        AppConfig.user = AppRun.user(VALID);
        // A valid user passes and the consent screen is started for result with vpnRequestCode;
        // the refused taps above are expected not to start the two-second window, or this tap
        // would be refused too.
        tapSwitch(activity);
        assertEquals(AppConfig.vpnRequestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        tapSwitch(activity);
        // The immediate second tap falls inside two seconds and gets the frequent-click toast.
        assertEquals("请不要频繁点击，开启VPN需要时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void switchStartsAndStopsTheVpn() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        AppConfig.user = AppRun.user(VALID);
        tapSwitch(activity);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // Granting consent starts the service with SETUP; IMSI comes from the user (460009876),
        // not the device, while IMEI is the device's and MIFI is empty, and the switch shows an
        // animation.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent setup = startedService();
        assertTrue(setup.getBooleanExtra("SETUP", false));
        assertEquals("460009876", setup.getStringExtra("IMSI"));
        assertEquals(AppConfig.imei, setup.getStringExtra("IMEI"));
        assertEquals("", setup.getStringExtra("MIFI"));
        assertEquals(12, activity.vpnStatus);
        assertEquals("onEvent " + AppConfig.eventVpnStart, lastEvent());
        ImageView vpnSwitch = activity.findViewById(R.id.vpn_listen);
        assertTrue(vpnSwitch.getDrawable() instanceof AnimationDrawable);

        // Running the service with the setup intent produces the connected broadcast; idling
        // delivers it, moving the status to 11 with green established text.
        Robolectric.buildService(SocksifyService.class, setup).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(11, activity.vpnStatus);
        assertEquals(activity.getString(R.string.vpn_status_established), text(activity, R.id.vpn_status));
        assertEquals(activity.getColor(R.color.green), ((TextView) activity.findViewById(R.id.vpn_status)).getCurrentTextColor());

        // Move the clock past the two-second window so the stopping tap is not taken as a fast
        // click.
        SystemClock.sleep(3000);
        ShadowVpnService.setPrepareResult(null);
        tapSwitch(activity);
        Intent teardown = startedService();
        assertTrue(teardown.getBooleanExtra("TEARDOWN", false));
        assertEquals(13, activity.vpnStatus);
        assertEquals("onEvent " + AppConfig.eventVpnStop, lastEvent());
        assertEquals(activity.getString(R.string.vpn_status_disconnected), text(activity, R.id.vpn_status));
        // After stopping, the switch shows the vpn_ani_open drawable again.
        assertEquals(R.drawable.vpn_ani_open, shadowOf(vpnSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedVpnPermissionOpensGuide() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        AppConfig.user = AppRun.user(VALID);
        tapSwitch(activity);
        // Refusing consent returns the status to 13 and opens GuideActivity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(13, activity.vpnStatus);
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusBroadcastsAndStates() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        // Only Connected=false is set, so Status and Reason are read as null.
        Intent down = new Intent("cc.yoyoy.socksify.INTENT_STATUS_CHANGE").putExtra("Connected", false);
        // At 12 a disconnect broadcast is ignored; at 11 the same broadcast moves the status to
        // 13.
        activity.setVpnStatus(12);
        activity.sendBroadcast(down);
        ShadowLooper.idleMainLooper();
        assertEquals(12, activity.vpnStatus);
        activity.setVpnStatus(11);
        activity.sendBroadcast(down);
        ShadowLooper.idleMainLooper();
        assertEquals(13, activity.vpnStatus);

        activity.setVpnStatus(12);
        // 15 after 12 shows the failure toast and falls back to 13 with the open drawable; 16 then
        // shows the disconnecting drawable.
        activity.setVpnStatus(15);
        assertEquals("抱歉，开启失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(13, activity.vpnStatus);
        ImageView vpnSwitch = activity.findViewById(R.id.vpn_listen);
        assertEquals(R.drawable.vpn_ani_open, shadowOf(vpnSwitch.getDrawable()).getCreatedFromResId());
        activity.setVpnStatus(16);
        assertEquals(R.drawable.vpn_ani_disconnecting, shadowOf(vpnSwitch.getDrawable()).getCreatedFromResId());

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // On a connected Wi-Fi network, status 18 shows the Wi-Fi warning in the wifi_connect
        // colour.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        activity.setVpnStatus(18);
        assertEquals("当前wifi环境,会消耗特权流量", text(activity, R.id.vpn_status));
        assertEquals(activity.getColor(R.color.wifi_connect), ((TextView) activity.findViewById(R.id.vpn_status)).getCurrentTextColor());
    }

    @Test
    public void shareSendsCodeOnlyWhenValid() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        AppRun.click(activity, R.id.vpn_share);
        // Without a user the share is a text/plain ACTION_SEND of a fixed line followed by apkUrl.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("悟空上网，9元1G流量工具，下载地址:\n" + AppConfig.apkUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        AppConfig.user = AppRun.user(VALID);
        AppRun.click(activity, R.id.vpn_share);
        // A non-empty share code is included and an empty one left out, the same rule as
        // AppConfig.isValidCode.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("分享码AB12，"));
        AppConfig.user.setXcode("");
        AppRun.click(activity, R.id.vpn_share);
        assertFalse(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("分享码"));
    }

    @Test
    public void guideButtonOpensGuide() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        AppRun.click(activity, R.id.vpn_guide);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide screen is built from the started intent; the first child of its content view
        // is a text mentioning VPN.
        GuideActivity shown = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("VPN"));
    }

    @Test
    public void qqButtonJoinsGroup() throws Exception {
        MainActivity activity = AppRun.startOnMessageTab();
        AppRun.click(activity, R.id.vpn_qq);
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        // The join link uses the QQ open-SDK scheme with qqGroupKey appended after the encoded k=
        // parameter.
        assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        assertTrue(join.getDataString().endsWith("k%3D" + AppConfig.qqGroupKey));
    }
}
