/*
 * Native ad listener that caches a loaded ad in AdCache.gesNativeAd and clears AdCache.gesLoading
 * on load or error. A click dismisses AdCache.gesLoader, and a logged impression asks AdCache to
 * load the next ad.
 */
package placements;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import ads.NativeAdLogger;

public final class GesNativeAdListener extends NativeAdLogger {
    public final Context context;
    public GesNativeAdListener(String placement,Context context) {
        super(placement);
        this.context = context;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        String message = "ges native ad onLoaded,ad=" + ad;
        if (ad instanceof NativeAd) {
            AdCache.gesNativeAd = (NativeAd) ad;
        }
        AdCache.gesLoading = false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        AdCache.gesLoading = false;
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
        if (AdCache.gesLoader != null) {
            AdCache.gesLoader.dismiss();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        super.onLoggingImpression(ad);
        // The cached ad is usually still valid here, so loadGesResultAd only requests a new one if
        // gesFlag is set or the ad has been invalidated, and only if its other checks pass.
        AdCache.loadGesResultAd(context);
    }
}
