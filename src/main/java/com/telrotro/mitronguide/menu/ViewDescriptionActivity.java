/*
 * Shows the title and description of one menu entry, chosen by the integer "position" extra, under
 * a toolbar and above a bottom banner. onCreate sets up the banner and the toolbar, reads the
 * extra, then maps it to the matching pair of string resources.
 */
package com.telrotro.mitronguide.menu;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telrotro.mitronguide.ADHelper;
import com.telrotro.mitronguide.R;

public class ViewDescriptionActivity extends AppCompatActivity {

    /**
     * Stays 0 when the intent has no extras or no "position" key, so in that case the first entry
     * is shown.
     */
    private int position;
    String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_desc);
        LinearLayout linearLayout = findViewById(R.id.adView);
        // Reserves one eleventh of the screen height for the banner; on a 2200 px tall screen that
        // is at least 200 px.
        linearLayout.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
        linearLayout.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        ADHelper.showAMBanner(this, linearLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Tapping anywhere on the toolbar closes the screen, just like the up arrow enabled below.
        toolbar.setOnClickListener(view -> {
            finish();
        });
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("position")) {
                position = extras.getInt("position");
            }
        }
        TextView txtDesc = findViewById(R.id.txtDesc);
        TextView txtHeader = findViewById(R.id.txtHeader);
        // Position n shows desc_(n+1) and str_(n+1), matching the order in which CategoryActivity
        // builds its title list; for example, position 4 shows desc_5 and str_5. A value outside 0
        // to 13 matches no case and leaves both views as the layout defines them.
        switch (position) {
            case 0:
                txtDesc.setText(getString(R.string.desc_1));
                txtHeader.setText(getString(R.string.str_1));
                break;
            case 1:
                txtDesc.setText(getString(R.string.desc_2));
                txtHeader.setText(getString(R.string.str_2));
                break;
            case 2:
                txtDesc.setText(getString(R.string.desc_3));
                txtHeader.setText(getString(R.string.str_3));
                break;
            case 3:
                txtDesc.setText(getString(R.string.desc_4));
                txtHeader.setText(getString(R.string.str_4));
                break;
            case 4:
                txtDesc.setText(getString(R.string.desc_5));
                txtHeader.setText(getString(R.string.str_5));
                break;
            case 5:
                txtDesc.setText(getString(R.string.desc_6));
                txtHeader.setText(getString(R.string.str_6));
                break;
            case 6:
                txtDesc.setText(getString(R.string.desc_7));
                txtHeader.setText(getString(R.string.str_7));
                break;
            case 7:
                txtDesc.setText(getString(R.string.desc_8));
                txtHeader.setText(getString(R.string.str_8));
                break;
            case 8:
                txtDesc.setText(getString(R.string.desc_9));
                txtHeader.setText(getString(R.string.str_9));
                break;
            case 9:
                txtDesc.setText(getString(R.string.desc_10));
                txtHeader.setText(getString(R.string.str_10));
                break;
            case 10:
                txtDesc.setText(getString(R.string.desc_11));
                txtHeader.setText(getString(R.string.str_11));
                break;
            case 11:
                txtDesc.setText(getString(R.string.desc_12));
                txtHeader.setText(getString(R.string.str_12));
                break;
            case 12:
                txtDesc.setText(getString(R.string.desc_13));
                txtHeader.setText(getString(R.string.str_13));
                break;
            case 13:
                txtDesc.setText(getString(R.string.desc_14));
                txtHeader.setText(getString(R.string.str_14));
                break;
        }
    }
}
