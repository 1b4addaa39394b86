package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad (an ad service is not rebuilt here): it never loads
 * an ad, so it is never shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false, unlike the ad library, where a finished loadAd makes it true.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
