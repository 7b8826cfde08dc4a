/*
 * Native ad listener that caches a loaded ad in AdCache.capNativeAd. It clears AdCache.capLoading
 * on load or error, so another request can start. A click on the ad dismisses AdCache.boostLoader
 * if one is set.
 */
package placements;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import ads.NativeAdLogger;

public final class CapNativeAdListener extends NativeAdLogger {
    public CapNativeAdListener(String placement) {
        super(placement);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        String message = "cap native ad onLoaded,ad=" + ad;
        if (ad instanceof NativeAd) {
            AdCache.capNativeAd = (NativeAd) ad;
        }
        AdCache.capLoading = false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        AdCache.capLoading = false;
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
        // The null check covers the case where BoostDismissListener has already cleared the
        // loader.
        if (AdCache.boostLoader != null) {
            AdCache.boostLoader.dismiss();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        super.onLoggingImpression(ad);
    }
}
