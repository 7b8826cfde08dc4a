/*
 * Stand-in for Facebook Audience Network's InterstitialAd (the ad service is not rebuilt): an
 * interstitial that never fills (see UnfilledAd); show does nothing, since the ad is never loaded.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends UnfilledAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        return false;
    }
}
