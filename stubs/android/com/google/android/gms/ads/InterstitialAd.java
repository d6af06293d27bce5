/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service is not rebuilt here): no network
 * and no ad shown. loadAd makes an ad ready at once; show() uses it up until the next loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad service here: every unit gets the same stand-in ad.
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
