/*
 * Runnable that opens MainActivity from the given SplashActivity and then finishes the splash, so
 * it leaves the back stack.
 */
package com.solradex.activity;

import android.content.Intent;

class NavigateToMainRunnable implements Runnable {
    final SplashActivity splashActivity;

    NavigateToMainRunnable(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(splashActivity,
                MainActivity.class);
        splashActivity.startActivity(mainIntent);
        splashActivity.finish();
    }
}
