/*
 * Receives VPN status broadcasts for MainActivity and maps them onto its status code: a connected
 * report sets 11, and a disconnected one sets 13 unless the activity is at 12, in which case the
 * report is dropped.
 */
package com.solradex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class StatusReceiver extends BroadcastReceiver {
    private String logTag = "StatusReceiver";

    final MainActivity activity;

    public StatusReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String status = bundle.getString("Status");
        // getBoolean yields false when the extra is absent, so a broadcast without "Connected" is
        // handled as a disconnect.
        boolean isConnected = bundle.getBoolean("Connected");
        String reason = bundle.getString("Reason");
        Log.i(logTag, "received status=" + status + ",isConnected="
                + isConnected + ",reason=" + reason);
        if (isConnected) {
            activity.setVpnStatus(11);
        } else {
            if (activity.vpnStatus == 12) {
                // if user requeset acquire operate, init disconnected
                // status, ignored the disconnect
                Log.i(logTag, "received disconnect command while connectiong");
                return;
            }
            activity.setVpnStatus(13);
        }
    }
}
