/*
 * Interstitial listener that, on display, writes the current time under
 * boost_result_full_ad_last_showtime and the shared last_full_ad_show_time key. On load or error
 * it resets MediaSessionCompat.boostInterstitialLoading to false. Dismissal and clicks change no state beyond the base
 * logging.
 */
package placements;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import ads.InterstitialAdLogger;

import app.prefs.Settings2;

public final class BoostInterstitialListener extends InterstitialAdLogger {
    public BoostInterstitialListener(String placement) {
        super(placement);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        String message = "onInterstitialDismissed,place=" + placement;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        super.onInterstitialDisplayed(ad);
        Settings2.setLong("boost_result_full_ad_last_showtime", System.currentTimeMillis());
        // LaunchInterstitialListener also writes last_full_ad_show_time, so a display from either
        // placement updates it.
        Settings2.setLong("last_full_ad_show_time", System.currentTimeMillis());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        MediaSessionCompat.boostInterstitialLoading = false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        MediaSessionCompat.boostInterstitialLoading = false;
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
    }
}
