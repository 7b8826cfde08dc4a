/*
 * Native ad listener that adds to the base logging. It keeps a loaded ad in MediaSessionCompat.boostNativeAd
 * and resets MediaSessionCompat.boostNativeAdLoading to false on load or error. After a load it hands a new
 * AdLoadedEvent on the EventBus.
 */
package placements;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import ads.NativeAdLogger;

import events.AdLoadedEvent;

import org.greenrobot.eventbus.EventBus;

public final class BoostNativeAdListener extends NativeAdLogger {
    public BoostNativeAdListener(String placement) {
        super(placement);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        String message = "boost native ad onLoaded,ad=" + ad;
        // A result that is not a NativeAd leaves the earlier stored ad in place, yet k is still
        // reset and the event is still sent.
        if (ad instanceof NativeAd) {
            MediaSessionCompat.boostNativeAd = (NativeAd) ad;
        }
        MediaSessionCompat.boostNativeAdLoading = false;
        EventBus.getDefault().post(new AdLoadedEvent());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        MediaSessionCompat.boostNativeAdLoading = false;
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        super.onLoggingImpression(ad);
    }
}
