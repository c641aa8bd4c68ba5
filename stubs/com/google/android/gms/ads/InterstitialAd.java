/*
 * loadAd only stores its request; no ad loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * STAND-IN for the ad service's full-screen ad (an ad service is not rebuilt here): it keeps its
 * unit id and the last request and fetches nothing, so no ad is ever shown.
 */
public final class InterstitialAd {
    String adUnitId;
    AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
