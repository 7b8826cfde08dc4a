/*
 * Interstitial listener that feeds AdCache's launch-ad gates. A display stores the current time
 * under launch_ad_last_showtime and last_full_ad_show_time, and a click stores
 * launch_ad_last_clicktime. Load and error both clear AdCache.launchLoading, so loadLaunchAd may
 * request again.
 */
package placements;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import ads.InterstitialAdLogger;

import app.prefs.Settings2;

public final class LaunchInterstitialListener extends InterstitialAdLogger {
    public LaunchInterstitialListener(String placement) {
        super(placement);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        String message = "onInterstitialDismissed,place=" + placement;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        super.onInterstitialDisplayed(ad);
        Settings2.setLong("launch_ad_last_showtime", System.currentTimeMillis());
        Settings2.setLong("last_full_ad_show_time", System.currentTimeMillis());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        AdCache.launchLoading = false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        AdCache.launchLoading = false;
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
        // isLaunchAdRecentlyClicked reads this key, so after a click both loadLaunchAd and
        // canShowLaunchAd refuse until the click interval has passed.
        Settings2.setLong("launch_ad_last_clicktime", System.currentTimeMillis());
    }
}
