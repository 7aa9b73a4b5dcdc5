/*
 * Hosts the two tabs, the VPN switch screen (MessageFragment) and the web user screen
 * (UserFragment), and owns the VPN state for both. vpnStatus is the shared state: fragments read
 * it through getVpnStatus and ask for changes via startVpnIfStopped and stopVpnIfRunning, which go
 * through VpnService.prepare and onActivityResult before starting SocksifyService with SETUP or
 * TEARDOWN. setVpnStatus stores each new value and pushes it to MessageFragment. onCreate must set
 * the tab views and fragment manager before the first switchTab, and registers the status receiver
 * that onDestroy unregisters.
 */
package com.solradex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cc.yoyoy.socksify.SocksifyService;

import com.solradex.AppConfig;
import com.solradex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * tabs for message and user
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private MessageFragment messageFragment;
    private UserFragment userFragment;
    /**
     * tab views
     */
    private View messageTab;
    private View userTab;
    private ImageView messageTabIcon;
    private ImageView userTabIcon;
    /**
     * get fragments
     */
    private FragmentManager fragmentManager;
    /**
     * update view ui info
     */
    public int vpnStatus = 13;

    private String logTag = "MainActivity";

    /**
     * Created with this activity; registered for the socksify status-change action in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);


    /**
     * 每次选中之前先清楚掉上次的选中状态
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    /**
     * init tab view
     */
    private void initViews() {
        messageTab = findViewById(R.id.message_tab);
        userTab = findViewById(R.id.user_tab);
        messageTabIcon = findViewById(R.id.message_tab_icon);
        userTabIcon = findViewById(R.id.user_tab_icon);
        messageTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
    }

    /**
     * reset all tab images
     */
    private void resetTabIcons() {
        messageTabIcon.setImageResource(R.drawable.mytab1);
        userTabIcon.setImageResource(R.drawable.mytab4);
    }

    public void stopVpnIfRunning() {
        // Acts only at 11, so a request while connecting (12) or at any other code is ignored.
        if (vpnStatus == 11) {
            stopVpn();
        }
    }

    public void switchTab(int id) {
        // 将所有的Fragment都置为隐藏状态。
        // 重置图标
        resetTabIcons();
        // Each switch hides both fragments in one transaction and then shows or adds just the
        // chosen one, so only one is visible after commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (id) {
            case R.id.message_tab:
                messageTabIcon.setImageResource(R.drawable.mytab1hl);
                // Fragments are created on first visit only; a new MessageFragment fills its data
                // in its own initViews, so updateDataInfo is called here only when an existing one
                // is shown again.
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.content, messageFragment);
                } else {
                    transaction.show(messageFragment);
                    messageFragment.updateDataInfo();
                }
                break;
            case R.id.user_tab:
            // Any id other than the message tab, including the default call from onCreate, lands
            // on the user tab.
            default:
                userTabIcon.setImageResource(R.drawable.mytab4hl);
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    transaction.add(R.id.content, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 重写回退键返回事件的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first key-down of a back or home press (repeat count 0) opens the exit dialog,
        // so holding the key does not stack dialogs.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && keyEvent.getRepeatCount() == 0) {
            showExitDialog(this);
            return false;
        }
        return false;
    }

    public void showExitDialog(Context context) {
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(context);
        exitBuilder.setMessage("确定要退出吗?");
        exitBuilder.setTitle("提示");
        exitBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        exitBuilder.setPositiveButton("确认",
                new QuitConfirmListener(this));
        exitBuilder.setNegativeButton("取消",
                new DismissListener(this));
        exitBuilder.create().show();
    }

    public void startVpnIfStopped() {
        // Counterpart of stopVpnIfRunning: starts only from the closed code 13.
        if (vpnStatus == 13) {
            startVpn();
        }
    }

    public void setVpnStatus(int st) {
        // Stored before the push so MessageFragment sees the new value when it reads getVpnStatus;
        // before that fragment exists the value is only stored, and its onResume picks it up.
        vpnStatus = st;
        if (messageFragment != null) {
            messageFragment.updateVpnState(vpnStatus);
        }
    }

    public int getVpnStatus() {
        return vpnStatus;
    }

    public void startVpn() {
        // need permission for socksify
        Log.i(logTag, "startVpn entering");
        // prepare returns an intent when the user still has to grant VPN consent; null means
        // consent is already held, so onActivityResult is called directly with RESULT_OK and both
        // paths start the service in one place.
        Intent intent = VpnService.prepare(MainActivity.this);
        if (intent != null) {
            startActivityForResult(intent, AppConfig.vpnRequestCode);
        } else {
            onActivityResult(AppConfig.vpnRequestCode, RESULT_OK, null);
        }

    }

    public void stopVpn() {
        // need permission for socksify
        Log.i(logTag, "stopVpn entering");
        Intent intent = VpnService.prepare(MainActivity.this);
        if (intent != null) {
            startActivityForResult(intent, AppConfig.vpnRequestCode);
        } else {
            // With consent held, the service is sent a TEARDOWN request and the state is set to 13
            // at once rather than waiting for a broadcast.
            Intent service = new Intent(this, SocksifyService.class);
            service.putExtra("TEARDOWN", true);
            startService(service);
            // receiver will influence the ui view
            setVpnStatus(13);
        }
    }

    /**
     * after permission view return
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // allow
        if (resultCode == RESULT_OK
                && requestCode == AppConfig.vpnRequestCode) {
            // Consent granted: the SETUP intent carries the user's IMSI, the IMEI and the MIFI
            // number from AppConfig, and the state moves to 12 (connecting) until a status
            // broadcast changes it.
            Intent service = new Intent(this, SocksifyService.class);
            service.putExtra("IMSI", AppConfig.user.getImsi());
            service.putExtra("IMEI", AppConfig.imei);
            service.putExtra("MIFI", AppConfig.mifiNo);
            // this is the setup
            service.putExtra("SETUP", true);
            Log.i(logTag, "start VPN service fragment");
            startService(service);
            // receiver will influence the ui view
            setVpnStatus(12);
        } else if (resultCode == RESULT_CANCELED
                && requestCode == AppConfig.vpnRequestCode) {
            // reset status
            setVpnStatus(13);
            // Refused consent also opens the guide screen.
            Intent messageIntent = new Intent(this, GuideActivity.class);
            startActivityForResult(messageIntent, 0);
            Log.i(logTag, "cancelled VPN request");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_tab:
                switchTab(R.id.message_tab);
                break;
            case R.id.user_tab:
                switchTab(R.id.user_tab);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initViews();
        // Set after initViews and before switchTab, which needs both the tab icons and this
        // manager.
        fragmentManager = getFragmentManager();
        // broadcast register
        IntentFilter statusIntentFilter = new IntentFilter(
                "cc.yoyoy.socksify.INTENT_STATUS_CHANGE");
        registerReceiver(statusReceiver, statusIntentFilter);
        // Analytics session paired with MobclickAgent.onResume and onPause below.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AppConfig.appKey,
                AppConfig.channelId));
        com.loveplusplus.update.UpdateChecker.checkForNotification(this);
        // default switch
        switchTab(R.id.user_tab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(logTag, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logTag, "onStart");
    }
}
