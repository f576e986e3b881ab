/*
 * Shows an exit confirmation screen with a native ad pinned to the bottom. "Yes" closes this
 * screen and the activities beneath it in the task through finishAffinity. "No" starts
 * FirstActivity before clearing the stack, so the start screen is what remains. The toolbar, its
 * navigation icon and the up arrow only finish this screen, while the system back key is
 * swallowed.
 */
package com.telrotro.mitronguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.telrotro.mitronguide.ADHelper;
import com.telrotro.mitronguide.R;
import com.telrotro.mitronguide.bounceview.BounceView;

public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        LinearLayout adContainerView = findViewById(R.id.adView);
        // The ad area is kept at least one eleventh of the screen height, so on a 2200-pixel-tall
        // display it is at least 200 pixels.
        adContainerView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
        adContainerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ADHelper.showAMNative(this, adContainerView);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // A tap anywhere on the toolbar, not only on the arrow, closes the screen.
        toolbar.setOnClickListener(view -> finish());
        toolbar.setNavigationOnClickListener(view -> finish());
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppCompatButton btnYes = findViewById(R.id.btnYes);
        BounceView.addAnimTo(btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });

        AppCompatButton btnNo = findViewById(R.id.btnNo);
        BounceView.addAnimTo(btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExitActivity.this, FirstActivity.class);
                startActivity(intent);
                // FirstActivity is started before finishAffinity runs, so clearing this screen and
                // those below it leaves the fresh start screen on top.
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen.
    }
}
