/*
 * What the launcher screen does each time it comes to the front: it has the remote config
 * refreshed, and it shows the launch interstitial when one is loaded and AdCache's rules allow it,
 * or else asks for one.
 */
package app.startup;

import com.beyondsw.touchmaster.remoteconfig.RemoteSyncService;
import com.facebook.ads.InterstitialAd;

import placements.AdCache;

public class LaunchAdHelper {

    public static void onResume() {
        RemoteSyncService.start();
        InterstitialAd ad = AdCache.launchInterstitial;
        if (ad != null && ad.isAdLoaded() && !ad.isAdInvalidated() && AdCache.canShowLaunchAd()) {
            ad.show();
        } else {
            AdCache.loadLaunchAd();
        }
    }
}
