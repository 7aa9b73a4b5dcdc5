/*
 * Shows the VPN switch screen: a tap on the switch image goes through VpnTouchListener to
 * toggleVpn, which asks MainActivity to start or stop the VPN, and MainActivity feeds each new
 * status code back through updateVpnState, which swaps the switch image, animation and status
 * text. The switch image's tag doubles as the last drawn state ("opened", "closed" or a busy
 * message), which cases 12 and 18 read back. updateDataInfo renders the plan totals from
 * AppConfig.user and is rerun on resume and when MainActivity reshows the tab. mainActivity must
 * be set in onCreateView before initViews runs.
 */
package com.solradex.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solradex.AppConfig;
import com.solradex.R;
import com.solradex.WifiUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageFragment extends Fragment {

    private TextView statusText;

    private TextView infoText;

    private ImageView vpnSwitchImage;

    private TextView timeText;

    private Button shareButton;

    private Button guideButton;

    private Button qqButton;

    /**
     * 通过这个可以获得开启VPN的标志位
     */
    MainActivity mainActivity;

    /**
     * vpn 动画
     */
    private AnimationDrawable connectingAnimation;

    /**
     * Package-visible so VpnTouchListener logs under the same tag.
     */
    String logTag = "VpnFragment";


    /**
     * Binds the views and wires each button to its listener class with this fragment, then fills
     * the plan text once; it must run after mainActivity is set.
     */
    private void initViews(View v) {
        statusText = v.findViewById(R.id.vpn_status);
        infoText = v.findViewById(R.id.vpn_info);
        vpnSwitchImage = v.findViewById(R.id.vpn_listen);
        timeText = v.findViewById(R.id.timer);
        shareButton = v.findViewById(R.id.vpn_share);
        shareButton.setOnClickListener(new ShareClickListener(this));
        guideButton = v.findViewById(R.id.vpn_guide);
        guideButton.setOnClickListener(new GuideClickListener(this));
        qqButton = v.findViewById(R.id.vpn_qq);
        qqButton.setOnClickListener(new QqClickListener(this));
        vpnSwitchImage.setOnTouchListener(new VpnTouchListener(this));
        updateDataInfo();
    }

    public int getVpnStatus() {
        return mainActivity.getVpnStatus();
    }

    public void updateVpnState(int status) {
        // Each code redraws only part of the screen; the tag set on vpnSwitchImage is what later
        // calls of this method read to know the drawn state.
        switch (status) {
            // The animation is started only when the tag is not already the connecting message, so
            // repeated 12 codes keep one running animation instead of restarting it.
            case 12:
                // connecting
                if (!"VPN 正在开启中,请稍后操作!".equals(vpnSwitchImage.getTag())) {
                    // 开始播放动画
                    vpnSwitchImage.setImageResource(R.drawable.vpn_ani);
                    // Kept so that cases 11, 15 and 17 can stop it; the cast needs vpn_ani to
                    // inflate to an AnimationDrawable.
                    connectingAnimation = (AnimationDrawable) vpnSwitchImage.getDrawable();
                    connectingAnimation.start();
                }
                vpnSwitchImage.setTag("VPN 正在开启中,请稍后操作!");
                timeText.setVisibility(View.GONE);
                break;
            // Case 16 swaps the image and tag only; it does not touch connectingAnimation or the
            // status text.
            case 16:
                // 关闭中的状态
                vpnSwitchImage
                        .setImageResource(R.drawable.vpn_ani_disconnecting);
                vpnSwitchImage.setTag("VPN正在关闭中,请稍后操作!");
                break;
            case 11:
                // 开启陈宫
                if (connectingAnimation != null) {
                    // close animation
                    connectingAnimation.stop();
                    connectingAnimation = null;
                }
                vpnSwitchImage.setImageResource(R.drawable.vpn_ani_close);
                vpnSwitchImage.setTag("opened");
                // On Wi-Fi the text warns in the wifi_connect colour instead of showing the plain
                // established text; case 13 does the same for the closed state.
                if (WifiUtils.isWifiConnected()) {
                    statusText.setTextColor(getResources().getColor(
                            R.color.wifi_connect));
                    statusText.setText("特权流量已开启,wifi下会消耗流量");
                } else {
                    statusText.setTextColor(getResources().getColor(
                            R.color.green));
                    statusText.setText(R.string.vpn_status_established);
                }
                // The timer comes back only if its tag is "show"; case 12 hides it.
                if ("show".equals(timeText.getTag())) {
                    // 显示计时的时间
                    timeText.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                // 关闭陈宫
                vpnSwitchImage.setImageResource(R.drawable.vpn_ani_open);
                vpnSwitchImage.setTag("closed");
                if (WifiUtils.isWifiConnected()) {
                    statusText.setTextColor(getResources().getColor(
                            R.color.wifi_connect));
                    statusText.setText("特权流量已关闭，wifi下会消耗流量");
                } else {
                    statusText.setTextColor(getResources().getColor(
                            R.color.primary_grey));
                    statusText.setText(R.string.vpn_status_disconnected);
                }
                break;
            // Case 15 toasts and then falls through into 17, so both reset the switch to closed.
            case 15:
                // failed to start, then reset like 17
                Toast.makeText(mainActivity, "抱歉，开启失败!", Toast.LENGTH_SHORT).show();
            case 17:
                // Written straight to the field rather than through setVpnStatus, so
                // updateVpnState is not re-entered with 13 and the status text stays as it was.
                mainActivity.vpnStatus = 13;
                if (connectingAnimation != null) {
                    // close animation
                    connectingAnimation.stop();
                    connectingAnimation = null;
                }
                vpnSwitchImage.setImageResource(R.drawable.vpn_ani_open);
                vpnSwitchImage.setTag("closed");
                break;
            // Case 18 picks the text from the current network and the tag; while the tag holds a
            // busy message and Wi-Fi is off, the text is left unchanged.
            case 18:
                // network changed
                if (WifiUtils.isWifiConnected()) {
                    statusText.setTextColor(getResources().getColor(
                            R.color.wifi_connect));
                    statusText.setText("当前wifi环境,会消耗特权流量");
                } else {
                    if (vpnSwitchImage.getTag().equals("opened")) {
                        statusText.setTextColor(getResources().getColor(
                                R.color.green));
                        statusText.setText(R.string.vpn_status_established);
                    } else if (vpnSwitchImage.getTag().equals("closed")) {
                        statusText.setTextColor(getResources().getColor(
                                R.color.primary_grey));
                        statusText.setText(R.string.vpn_status_disconnected);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showLoginDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("请先登录/订购再开启特权流量");
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("去登陆", new LoginDialogListener(this));
        builder.create().show();
    }

    public void toggleVpn() {
        Log.i(logTag, "vpnOperate " + getVpnStatus());
        // Only 11 (stop) and 13 (start) lead to a request and an analytics event; any other code,
        // such as 12 while connecting, is only logged.
        if (getVpnStatus() == 11) {
            mainActivity.stopVpnIfRunning();
            MobclickAgent.onEvent(mainActivity, AppConfig.eventVpnStop);
        } else if (getVpnStatus() == 13) {
            mainActivity.startVpnIfStopped();
            MobclickAgent.onEvent(mainActivity, AppConfig.eventVpnStart);
        } else {
            //other status
            Log.d(logTag, "vpnOperate other status");
        }
    }

    public void updateDataInfo() {
        Date now = new Date();
        // 如果不存在用户账号，不能订购特权流量
        if (AppConfig.user != null) {
            // Expiry is judged against AppConfig.addOneDay of the deadline, not the deadline
            // itself.
            if (now.after(AppConfig.addOneDay(AppConfig.user.getDeadline()))) {
                infoText.setText("您未订购套餐或套餐已经过期");
            } else {
                // Both totals are divided by 1024 for display: a pack of 307200 with 102400 used
                // shows 300.00 total and 200.00 remaining.
                float totalPack = (float) AppConfig.user.getDataPack() / 1024;
                float remain = AppConfig.user.getDataPack()
                        - AppConfig.user.getDataUsed();
                float remainPackage = remain / 1024;
                // Use beyond the pack would give a negative remainder, so it is shown as 0.00.
                if (remainPackage < 0) {
                    remainPackage = 0.00f;
                }
                // Two decimals with at least one integer digit, so 0.5 prints as 0.50.
                DecimalFormat df = new DecimalFormat("##0.00");
                String packageStr = df.format(remainPackage);
                String totalPackStr = df.format(totalPack);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                infoText.setText("本月套餐：" + totalPackStr + "MB\n" + "剩余流量："
                        + packageStr + "MB\n" + "刷新时间："
                        + dateFormat.format(now));
            }
        } else {
            // 如果防火墙已经打开，就关闭
            if (getVpnStatus() == 11) {
                mainActivity.stopVpnIfRunning();
            }
            infoText.setText("剩余流量：0.00MB\n" + "有效期至：无\n" + "刷新时间：无");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before initViews, because initViews calls updateDataInfo, which can reach
        // mainActivity through getVpnStatus.
        mainActivity = (MainActivity) getActivity();
        View v = inflater.inflate(R.layout.vpn_fragment, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from MainActivity's current status and AppConfig.user each time the fragment
        // resumes, e.g. after coming back from the guide screen.
        updateVpnState(getVpnStatus());
        updateDataInfo();
        Log.i(logTag, "onResume");
    }
}
