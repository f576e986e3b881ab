// Stand-in for the Appnext SDK's interstitial, which is not served by Maven Central. No ad server
// is reachable, so it never fills: isAdLoaded() stays false and showAd() does nothing.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

    private final String placementId;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementID() {
        return placementId;
    }

    public void loadAd() {
    }

    /**
     * Always false in this stub, unlike Appnext's class, which reports true once loadAd fetched an
     * ad.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }
}
