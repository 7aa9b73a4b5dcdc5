// Stand-in for the socksify VPN engine, a device-level service that is not rebuilt here. It opens
// no tunnel: it only answers SETUP and TEARDOWN with the status broadcast the app listens for.
package cc.yoyoy.socksify;

import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

public class SocksifyService extends VpnService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean setup = intent.getBooleanExtra("SETUP", false);
        Log.i("SocksifyService", "setup=" + setup + ", IMSI=" + intent.getStringExtra("IMSI")
                + ", IMEI=" + intent.getStringExtra("IMEI") + ", MIFI=" + intent.getStringExtra("MIFI"));
        Intent status = new Intent("cc.yoyoy.socksify.INTENT_STATUS_CHANGE");
        status.putExtra("Status", setup ? "CONNECTED" : "DISCONNECTED");
        status.putExtra("Connected", setup);
        status.putExtra("Reason", setup ? "SETUP" : "TEARDOWN");
        sendBroadcast(status);
        if (!setup) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
