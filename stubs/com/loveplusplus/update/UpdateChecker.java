// Stand-in for the update checker library: there is no update server, so no newer version is known.
package com.loveplusplus.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UpdateChecker {

    /**
     * The quiet check at start.
     */
    public static void checkForNotification(Context context) {
        Log.i("UpdateChecker", "no update server, no newer version");
    }

    /**
     * The check the user asked for.
     */
    public static void checkForDialog(Context context) {
        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
