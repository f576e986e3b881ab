/*
 * Shows a single-column list of fourteen menu titles, with an empty ad slot at the top and
 * native-ad slots every ITEMS_PER_AD positions, and opens a description screen when a title is
 * tapped. onCreate builds the item list from string resources, inserts the placeholders and wires
 * up an adapter that picks each view type from the position alone. It also preloads an
 * interstitial for each network whose id is set and not "NA". On a click, a persisted counter
 * decides whether an AdMob or Facebook interstitial runs before navigation. The show methods defer
 * the launch to the ad's close or error callback, and launch at once when no ad is ready, the
 * activity is not in the foreground, or an exception occurs. The canLoadInterstitial flag,
 * switched by the lifecycle callbacks, is the shared state that gates showing.
 */
package com.telrotro.mitronguide.menu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.telrotro.mitronguide.ADHelper;
import com.telrotro.mitronguide.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity {


    /**
     * Not cancelable once shown; each lifecycle callback below and intentAfterInterstitial dismiss
     * it when it is showing.
     */
    private Dialog progressDialog;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private Interstitial appNextInterstitial;
    /**
     * True from onStart/onResume until onPause/onStop/onDestroy. The show methods check it, so an
     * interstitial appears only while the activity is in the foreground; otherwise they navigate
     * directly.
     */
    private boolean canLoadInterstitial = true;
    /**
     * Titles in resource order; a title's index here becomes the "position" extra that
     * ViewDescriptionActivity switches on.
     */
    List<String> strMenu;

    /**
     * Used both by addNativeAds to place placeholders and by getItemViewType to classify
     * positions, so placeholders land exactly where the adapter expects non-String items. With 14
     * titles and 40 per ad, only position 0 gets one.
     */
    private int ITEMS_PER_AD = 40;
    // The list of recycler view items.
    private List<Object> recyclerViewItems = new ArrayList<>();

    // Inserts an ad placeholder before every ITEMS_PER_AD items, starting at position 0.
    private void addNativeAds() {

        // The bound is re-read after each insert. With 14 titles: i=0 inserts at 0 (size 15), then
        // i=40 > 15 ends the loop. With 100 titles: inserts at 0 (101), 40 (102) and 80 (103),
        // then 120 > 103 stops. Each insert shifts the later titles, so placeholders end up at
        // multiples of ITEMS_PER_AD.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            LinearLayout mLinearLayout = new LinearLayout(this);
            recyclerViewItems.add(i, mLinearLayout);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        LinearLayout linearLayout1 = findViewById(R.id.adView1);
        LinearLayout linearLayout2 = findViewById(R.id.adView2);
        // Reserves one eleventh of the screen height for the banner; on a 2200 px tall screen that
        // is at least 200 px.
        linearLayout2.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
        linearLayout2.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        ADHelper.showAMBanner(this, linearLayout2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Tapping anywhere on the toolbar, not just the navigation icon, closes the screen.
        toolbar.setOnClickListener(view -> {
            finish();
        });
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });


        strMenu = new ArrayList<>();
        strMenu.add(getString(R.string.str_1));
        strMenu.add(getString(R.string.str_2));
        strMenu.add(getString(R.string.str_3));
        strMenu.add(getString(R.string.str_4));
        strMenu.add(getString(R.string.str_5));
        strMenu.add(getString(R.string.str_6));
        strMenu.add(getString(R.string.str_7));
        strMenu.add(getString(R.string.str_8));
        strMenu.add(getString(R.string.str_9));
        strMenu.add(getString(R.string.str_10));
        strMenu.add(getString(R.string.str_11));
        strMenu.add(getString(R.string.str_12));
        strMenu.add(getString(R.string.str_13));
        strMenu.add(getString(R.string.str_14));
        // Titles must be added before addNativeAds runs, because its loop bound depends on the
        // list size.
        recyclerViewItems.addAll(strMenu);
        addNativeAds();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The adapter keeps a reference to this same list, so the placeholder layout decided above
        // is what it binds.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(recyclerViewItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // Each view type the adapter returns takes the single span, so the grid lays items out as
        // a plain vertical list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case RecyclerViewAdapter.MENU_ITEM_VIEW_TYPE:
                    case RecyclerViewAdapter.BANNER_AD_VIEW_TYPE:
                    case RecyclerViewAdapter.NO_AD_VIEW_TYPE:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);


        // A network is preloaded only when its id is set and not "NA". If a network is skipped,
        // its ad field stays null, and its show method then ends in the catch and navigates
        // directly.
        if (ADHelper.AMInterstitial != null && !ADHelper.AMInterstitial.equals("NA")) {
            loadAdMobInterstitial();
        }
        if (ADHelper.FBInterstitial != null && !ADHelper.FBInterstitial.equals("NA")) {
            loadFacebookInterstitial();
        }
        if (ADHelper.ANInterstitial != null && !ADHelper.ANInterstitial.equals("NA")) {
            loadAppNextInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground blocks new interstitials from showing and closes any progress
        // dialog; onStart and onResume open the gate again.
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        canLoadInterstitial = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        canLoadInterstitial = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog has no title, a transparent window background and cannot be cancelled by the
     * user, so it stays until one of the dismiss calls in this class runs.
     */
    private void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    /**
     * Creates a fresh InterstitialAd on every call, dropping the previous instance and its
     * listener. It runs at startup, after each close and when no ad was ready, so one ad is kept
     * loading for the next click.
     */
    private void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Prepare an Interstitial Ad Listener
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        adMobInterstitial.setAdUnitId(ADHelper.AMInterstitial);
        if (!adMobInterstitial.getAdUnitId().equals("NA")) {
            adMobInterstitial.loadAd(adRequest);
        }
    }

    private void showAdMobInterstitial(Intent intent) {
        try {
            // Only a loaded ad shown while the activity is in the foreground delays navigation. In
            // every other case a new ad is requested and the next screen opens immediately.
            if (adMobInterstitial.isLoaded() && canLoadInterstitial) {
                adMobInterstitial.show();
                // The listener is replaced after show(), so the close callback, not this method,
                // preloads the next ad and then launches the screen; a failure callback launches
                // it without reloading.
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadAdMobInterstitial();
                        intentAfterInterstitial(intent);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        intentAfterInterstitial(intent);
                    }
                });
            } else {
                loadAdMobInterstitial();
                intentAfterInterstitial(intent);
            }
        } catch (Exception e) {
            // Any exception still opens the screen, including the one raised when the ad field is
            // null because the network was never loaded.
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }

    }

    /**
     * Creates a new ad object for the configured placement and loads it only when the placement id
     * is not "NA". Every callback in the listener configured here is empty.
     */
    private void loadFacebookInterstitial() {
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
            // Same gate as the AdMob path: a loaded ad in the foreground is shown, otherwise the
            // ad is reloaded and the screen opens at once.
            if (fbInterstitial.isAdLoaded() && canLoadInterstitial) {
                fbInterstitial.show();
                fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads first so the next click has a fresh ad, then opens the screen.
                        loadFacebookInterstitial();
                        intentAfterInterstitial(intent);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // An error opens the screen without requesting a new ad.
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

        // A new Interstitial replaces any earlier one on each call; loading is skipped when the
        // placement id is "NA", and the loaded callback does nothing.
        appNextInterstitial = new Interstitial(this, ADHelper.ANInterstitial);
        if (!appNextInterstitial.getPlacementID().equals("NA")) {
            appNextInterstitial.loadAd();
            appNextInterstitial.setOnAdLoadedCallback(placementId -> {

            });

        }
    }


    private void showAppNextInterstitial(Intent menuIntent) {

        try {
            if (appNextInterstitial.isAdLoaded() && canLoadInterstitial) {
                appNextInterstitial.showAd();
                // Closing the ad preloads the next one before navigating; an ad error navigates
                // without reloading.
                appNextInterstitial.setOnAdClosedCallback(() -> {
                    loadAppNextInterstitial();
                    intentAfterInterstitial(menuIntent);
                });

                appNextInterstitial.setOnAdErrorCallback(error -> {
                    intentAfterInterstitial(menuIntent);
                });

            } else {
                // Unlike the AdMob and Facebook paths, this fallback opens the screen without
                // requesting a new ad.
                intentAfterInterstitial(menuIntent);
            }

        } catch (Exception e) {
            intentAfterInterstitial(menuIntent);
            e.printStackTrace();
        }
    }

    /**
     * Shared exit of the show paths. It dismisses any progress dialog before launching so the
     * dialog is not left over the next screen, then starts the intent with request code 100.
     */
    private void intentAfterInterstitial(Intent menuIntent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivityForResult(menuIntent, 100);
    }

    /**
     * The RecyclerViewAdapter class.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // A menu item view type.
        private static final int MENU_ITEM_VIEW_TYPE = 0;

        // The banner ad view type.
        private static final int BANNER_AD_VIEW_TYPE = 1;

        /**
         * Used only for position 0. It gets the ad container layout but nothing is bound to it, so
         * that slot stays empty.
         */
        private static final int NO_AD_VIEW_TYPE = 2;

        // The list of menulist and ads.
        private final List<Object> recyclerViewItems;

        private RecyclerViewAdapter(List<Object> recyclerViewItems) {
            this.recyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the position alone, not from the item's class, so it matches the
            // list only while placeholders sit at multiples of ITEMS_PER_AD. With 15 items,
            // position 0 is NO_AD and positions 1 to 14 are MENU; a position 40 would be BANNER.
            if (position == 0) {
                return NO_AD_VIEW_TYPE;
            } else if (position % ITEMS_PER_AD == 0) {
                return BANNER_AD_VIEW_TYPE;
            } else {
                return MENU_ITEM_VIEW_TYPE;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Banner and empty slots share one container layout; every other type gets the menu
            // row layout.
            switch (viewType) {
                case BANNER_AD_VIEW_TYPE:
                case NO_AD_VIEW_TYPE:
                    View bannerLayoutView = LayoutInflater.from(
                            viewGroup.getContext()).inflate(R.layout.banner_ad_container,
                            viewGroup, false);
                    return new AdViewHolder(bannerLayoutView);
                case MENU_ITEM_VIEW_TYPE:
                default:
                    View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.list_item_category, viewGroup, false);
                    return new MenuItemViewHolder(menuItemLayoutView);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            int viewType = getItemViewType(position);

            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                    // The cast relies on getItemViewType never marking a placeholder position as a
                    // menu item.
                    String strHeader = (String) recyclerViewItems.get(position);
                    // indexOf returns the first match, so two titles with identical text would
                    // both open the first one's description.
                    int index = strMenu.indexOf(strHeader);
                    menuItemHolder.txtHeader.setText(strHeader);
                    menuItemHolder.txtHeader.bringToFront();
                    menuItemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CategoryActivity.this, ViewDescriptionActivity.class);
                            intent.putExtra("position", index);
                            intent.putExtra("strHeader", strHeader);
                            // Rotates through AdMob, Facebook and no ad, then resets the counter.
                            final int counter = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
                            // A stored 0 gives counter 1, which shows AdMob and stores 1. The next
                            // click gives 2, which shows Facebook and stores 2. Then 3 launches
                            // directly and stores 3, and 4 launches directly and stores 0. The
                            // cycle is four clicks long and survives restarts because it lives in
                            // the preference file.
                            int nextCounter;
                            if (counter == 1) {
                                showAdMobInterstitial(intent);
                                nextCounter = counter;
                            } else if (counter == 2) {
                                showFacebookInterstitial(intent);
                                nextCounter = counter;
                            } else if (counter == 3) {
                                // The direct branches call startActivity, not
                                // intentAfterInterstitial, so no dialog is dismissed and no
                                // request code is attached.
                                startActivity(intent);
                                nextCounter = counter;
                            } else {
                                startActivity(intent);
                                nextCounter = 0;
                            }
                            PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, nextCounter);
                        }
                    });
                    break;
                case BANNER_AD_VIEW_TYPE:
                    final AdViewHolder bannerHolder = (AdViewHolder) viewHolder;
                    // A recycled holder that already holds an ad view keeps it, so scrolling back
                    // does not request another native ad.
                    if (bannerHolder.adViewLayout.getChildAt(0) == null) {
                        ADHelper.showAMNative(CategoryActivity.this, bannerHolder.adViewLayout);
                    }
                    break;
                case NO_AD_VIEW_TYPE:
                    break;
                default:
                    break;
            }
        }

        /**
         * The {@link MenuItemViewHolder} class.
         */
        private class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout;
            private TextView txtHeader;

            MenuItemViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                txtHeader = view.findViewById(R.id.txtHeader);
            }
        }

        /**
         * The {@link AdViewHolder} class.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout adViewLayout;

            AdViewHolder(View view) {
                super(view);
                adViewLayout = view.findViewById(R.id.adViewLayout);
            }
        }
    }
}
