/*
 * Displays the activity_guide layout; it is opened by the guide button and when VPN consent is
 * refused.
 */
package com.solradex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.solradex.R;

public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

}
