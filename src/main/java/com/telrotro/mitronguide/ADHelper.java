/*
 * Builds Google Mobile Ads banners and native ads on demand. It also holds the ad unit ids as
 * mutable static fields, which callers and tests may reassign before a screen opens. Each show
 * method first checks its id through isOff, then creates the ad and loads it into the LinearLayout
 * the caller passes. The banner joins the container at once, while the native ad appears only when
 * a load succeeds.
 */
package com.telrotro.mitronguide;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Ad unit ids and the banner and native ads that the screens put into their containers. A null or
 * "NA" id switches that ad off.
 */
public class ADHelper {

    /**
     * Key of the tap counter in the default preference file, which picks the interstitial turn.
     */
    public static final String PREF_AD_COUNTER = "ad_counter";

    // Google's published sample ad units, which only ever serve test ads.
    public static String AMBanner = "ca-app-pub-3940256099942544/6300978111";
    public static String AMNative = "ca-app-pub-3940256099942544/2247696110";
    public static String AMInterstitial = "ca-app-pub-3940256099942544/1033173712";
    // Placeholder placement ids, to be replaced with the app's own.
    public static String FBInterstitial = "YOUR_PLACEMENT_ID";
    public static String ANInterstitial = "YOUR_PLACEMENT_ID";

    /**
     * Only null and exactly "NA" (case-sensitive) turn an ad off; any other text goes to the ad
     * library as a unit id.
     */
    private static boolean isOff(String id) {
        return id == null || id.equals("NA");
    }

    public static void showAMBanner(Activity activity, LinearLayout container) {
        if (isOff(AMBanner)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AMBanner);
        // The view is added before loadAd, so the container holds this AdView as a child even when
        // no ad is ever served.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Once a native ad loads, it replaces the container's content with its headline.
     */
    public static void showAMNative(Activity activity, LinearLayout container) {
        if (isOff(AMNative)) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, AMNative)
                .forUnifiedNativeAd(nativeAd -> {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.native_ad, container, false);
                    TextView headline = adView.findViewById(R.id.ad_headline);
                    headline.setText(nativeAd.getHeadline());
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    // Old content is cleared only here, after a load succeeds, so whatever the
                    // layout put in the container stays visible until then.
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
