/*
 * Runs the start screen: a native ad, a start image that leads to CategoryActivity, and
 * interstitials from three networks, which onCreate loads once. Each tap on the image advances a
 * counter kept in preferences, and that counter chooses an AdMob ad, a Facebook ad or no ad. Every
 * ad path, whether it succeeds, is skipped or throws, ends in intentAfterInterstitial, which
 * dismisses any progress dialog and opens the category screen. The lifecycle callbacks share
 * canLoadInterstitial, which is cleared from onPause onward and set again in onStart and onResume,
 * so an ad is only shown while the screen is in front; otherwise the user moves on at once.
 */
package com.telrotro.mitronguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.telrotro.mitronguide.ADHelper;
import com.telrotro.mitronguide.R;
import com.telrotro.mitronguide.ads.MoreAppActivity;
import com.telrotro.mitronguide.menu.CategoryActivity;
import com.telrotro.mitronguide.bounceview.BounceView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.preference.PowerPreference;

/**
 * Start screen that opens CategoryActivity, rotating AdMob and Facebook interstitials across taps;
 * back opens MoreAppActivity instead of returning to an earlier screen.
 */
public class FirstActivity extends AppCompatActivity {

    boolean doubleBackToExitPressedOnce = false;
    /**
     * Null until showProgressDialog creates it, which is why every dismiss below checks for null
     * first.
     */
    private Dialog progressDialog;
    /**
     * Each show method reads this flag before calling show on a network's ad.
     */
    private boolean canLoadInterstitial = true;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private Interstitial appNextInterstitial;

    @Override
    public void onBackPressed() {
        // finishAffinity clears this screen and those beneath it, so the start screen does not
        // stay behind MoreAppActivity.
        Intent intent = new Intent(this, MoreAppActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        LinearLayout adContainerView = findViewById(R.id.adView);
        ADHelper.showAMNative(this, adContainerView);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        // The empty title keeps the toolbar from showing the app name as text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(view -> finish());
        toolbar.setNavigationOnClickListener(view -> finish());

        AppCompatTextView txtStart = findViewById(R.id.txtStart);
        // Raises the start text above overlapping siblings in its parent, so it is drawn over the
        // start image.
        txtStart.bringToFront();

        AppCompatImageView ivStart = findViewById(R.id.ivStart);
        BounceView.addAnimTo(ivStart);
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FirstActivity.this, CategoryActivity.class);

                // The stored counter gives a four-tap cycle: 1 shows AdMob, 2 shows Facebook, 3
                // and 4 show no ad. For example, stored 3 becomes 4, opens CategoryActivity
                // directly and is saved as 0, so the next tap shows AdMob again.
                int counter = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0);
                counter += 1;
                if (counter == 1) {          // show admob
                    showAdMobInterstitial(intent);
                } else if (counter == 2) {       // show facebook
                    showFacebookInterstitial(intent);
                } else if (counter == 3) {
                    startActivity(intent);
                } else {
                    startActivity(intent);
                    counter = 0;
                }

                // The counter is saved after the choice is made, so the cycle continues across
                // launches of the screen.
                PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, counter);
            }
        });

        // "NA" marks a network as switched off. A null or "NA" id skips loading, and the later
        // show call then ends in its catch block, which still opens CategoryActivity.
        if (ADHelper.AMInterstitial != null) {
            if (!ADHelper.AMInterstitial.equals("NA")) {
                loadAdMobInterstitial();
            }
        }
        if (ADHelper.FBInterstitial != null) {
            if (!ADHelper.FBInterstitial.equals("NA")) {
                loadFacebookInterstitial();
            }
        }
        if (ADHelper.ANInterstitial != null) {
            if (!ADHelper.ANInterstitial.equals("NA")) {
                loadAppNextInterstitial();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        canLoadInterstitial = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the flag here means a tap that lands while the screen is losing focus skips the
        // ad and navigates directly.
        canLoadInterstitial = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        canLoadInterstitial = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set again in both onStart and onResume, so ads may show as soon as the
        // screen is visible again.
        canLoadInterstitial = true;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        canLoadInterstitial = true;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        // With cancelling off, neither back nor an outside touch can close the dialog; only the
        // dismiss calls in this class remove it.
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            // A transparent window background lets only the custom layout show, without the
            // default dialog frame.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    private void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call builds a new InterstitialAd and replaces the field, so a reload after an ad is
        // shown starts from a fresh object.
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        adMobInterstitial.setAdUnitId(ADHelper.AMInterstitial);
        // The unit id is checked again because showAdMobInterstitial calls this method directly,
        // without the check in onCreate.
        if (!adMobInterstitial.getAdUnitId().equals("NA")) {
            adMobInterstitial.loadAd(adRequest);
        }
    }

    private void showAdMobInterstitial(Intent intent) {
        try {
            // If the ad is still loading, failed to load or the screen is not in front, the else
            // branch starts another load and navigates at once, so the tap never waits for an ad.
            if (adMobInterstitial.isLoaded() && canLoadInterstitial) {
                adMobInterstitial.show();
                // The listener is replaced after show(). Closing the ad preloads the next one and
                // then continues to CategoryActivity. A failure continues without reloading.
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadAdMobInterstitial();
                        intentAfterInterstitial(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        intentAfterInterstitial(intent);
                    }
                });
            } else {
                loadAdMobInterstitial();
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void loadFacebookInterstitial() {
        // Like the AdMob loader, this makes a new ad object on every call, and it only loads when
        // the placement is not "NA".
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, ADHelper.FBInterstitial);
        if (!fbInterstitial.getPlacementId().equals("NA")) {
            fbInterstitial.loadAd();
            fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                }
                @Override
                public void onAdLoaded(Ad ad) {
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    private void showFacebookInterstitial(Intent intent) {
        try {
            // Follows the AdMob rule: dismissing the ad reloads it and then navigates, an error
            // only navigates, and an ad that is not ready causes a reload plus immediate
            // navigation.
            if (fbInterstitial.isAdLoaded() && canLoadInterstitial) {
                fbInterstitial.show();
                fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFacebookInterstitial();
                        intentAfterInterstitial(intent);
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        intentAfterInterstitial(intent);
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            } else {
                loadFacebookInterstitial();
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void loadAppNextInterstitial() {
        // A new AppNext object is made per call, and its empty loaded callback has no effect on
        // the flow.
        appNextInterstitial = new Interstitial(this, ADHelper.ANInterstitial);
        if (!appNextInterstitial.getPlacementID().equals("NA")) {
            appNextInterstitial.loadAd();
            appNextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String placementId) {
                }
            });
        }
    }

    private void showAppNextInterstitial(Intent intent) {
        try {
            if (appNextInterstitial.isAdLoaded() && canLoadInterstitial) {
                appNextInterstitial.showAd();
                appNextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        loadAppNextInterstitial();
                        intentAfterInterstitial(intent);
                    }
                });
                appNextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        intentAfterInterstitial(intent);
                    }
                });
            } else {
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void intentAfterInterstitial(Intent intent) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Request code 100 goes with the intent, and this activity stays in the stack beneath
        // CategoryActivity.
        startActivityForResult(intent, 100);
    }
}
