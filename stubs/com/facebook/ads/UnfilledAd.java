/*
 * Part of the Facebook Audience Network stand-in (the ad service is not rebuilt): what the
 * interstitial and native ads share. loadAd answers onError(NO_FILL) on the main thread, so the
 * callers' error paths run; the ad is never loaded.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class UnfilledAd implements Ad {
    private final String placementId;
    AdListener listener;

    UnfilledAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(UnfilledAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }
}
