package com.solradex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solradex.model.User;

import java.util.Calendar;
import java.util.Date;

/**
 * App-wide settings and device values; the device values are filled by SplashActivity.
 */
public class AppConfig {

    /**
     * The user last sent by the user page; null when nobody is logged in.
     */
    public static User user;

    public static String imsi;
    public static String imei;
    public static String mifiNo = "";
    public static String channelId = "official";
    public static String versionName;

    /**
     * Analytics key and the QQ group key.
     */
    public static String appKey = "solradex-app-key";
    public static String qqGroupKey = "solradex-qq-group-key";

    /**
     * The server, on this machine.
     */
    public static String baseUrl = "http://localhost:8080/";
    public static String userUrl = baseUrl + "user.html";
    public static String apkUrl = baseUrl + "solradex.apk";

    /**
     * Request code of the VPN permission request.
     */
    public static int vpnRequestCode = 10;

    public static String eventVpnStart = "vpn_start";
    public static String eventVpnStop = "vpn_stop";
    public static String eventGuideClick = "guide_click";
    public static String eventQqClick = "qq_click";

    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    public static Date addOneDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 分享码有值才带上
     */
    public static boolean isValidCode(String code) {
        return code != null && !code.isEmpty();
    }

    public static void openQqGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装手机QQ或版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param append true when the URL already has a query: starts with "&", else with "?"
     */
    public static String buildQueryParams(boolean append) {
        return (append ? "&" : "?") + "imsi=" + Uri.encode(imsi) + "&imei=" + Uri.encode(imei)
                + "&mifi=" + Uri.encode(mifiNo) + "&channelId=" + Uri.encode(channelId)
                + "&version=" + Uri.encode(versionName);
    }
}
