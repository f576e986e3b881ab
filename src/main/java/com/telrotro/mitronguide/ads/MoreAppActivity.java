/*
 * Inflates activity_more_app and fills its adView container through ADHelper.showAMNative, which
 * swaps in the ad only once one loads.
 */
package com.telrotro.mitronguide.ads;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrotro.mitronguide.ADHelper;
import com.telrotro.mitronguide.R;
import com.telrotro.mitronguide.activity.ExitActivity;

/**
 * Shown when the user leaves the start screen: a native ad, and back goes on to ExitActivity.
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ADHelper.showAMNative(this, findViewById(R.id.adView));
    }

    @Override
    public void onBackPressed() {
        // Back neither calls super nor finishes this screen; it only starts ExitActivity, so this
        // screen stays in the back stack beneath it.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
