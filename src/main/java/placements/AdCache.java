/*
 * Static state shared by the ad listeners: cached native ads, the launch interstitial, loader
 * tiles and in-flight flags. Each load method sets its loading flag before calling loadAd, and the
 * matching listener clears it on load or error, so one request per placement is in flight at a
 * time. Getters return a cached ad only while it is loaded and not invalidated.
 */
package placements;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beyondsw.touchmaster.lockscreen.LockReceiver;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import ads.AdConfig;
import ads.NativeAdTile;

import app.prefs.Prefs;
import app.screen.IntentUtils;

import init.AdNetworkInitListener;

import java.util.concurrent.TimeUnit;

public class AdCache {
    public static NativeAd capNativeAd;
    /**
     * Returns null instead of a stale ad, so callers need only a null check.
     */
    public static NativeAd getCapNativeAd(){
        if (capNativeAd != null && capNativeAd.isAdLoaded() && !capNativeAd.isAdInvalidated()) {
            return capNativeAd;
        }
        return null;
    }
    public static NativeAd gesNativeAd;
    public static NativeAd getGesNativeAd(){
        if (gesNativeAd!= null && gesNativeAd.isAdLoaded() && !gesNativeAd.isAdInvalidated()) {
            return gesNativeAd;
        }
        return null;
    }

    public static InterstitialAd launchInterstitial;

    public static NativeAdTile gesLoader;
    public static volatile boolean gesLoading;
    public static NativeAdTile boostLoader;
    public static volatile boolean capLoading;
    public static boolean capFlag;
    public static volatile boolean launchLoading;

    public static void loadLaunchAd(){
        // Nothing loads until launchInterstitial has been assigned. A loaded ad that is still
        // valid returns early, so no second request replaces it.
        if (launchInterstitial != null && !launchLoading && AdConfig.canShowAdDefault() && AdNetworkInitListener.initialized) {
            if (AdConfig.getInt("launch_ad_open", 1) != 0 && !AdCache.isLaunchAdRecentlyClicked()) {
                String message = "load launch ad,loaded=" + launchInterstitial.isAdLoaded()
                        + ",isAdInvalidated=" + launchInterstitial.isAdInvalidated();
                if (launchInterstitial.isAdLoaded() && !launchInterstitial.isAdInvalidated()) {
                    return;
                }
                launchLoading = true;
                launchInterstitial.loadAd();
            }
        }
    }

    public static void loadGesResultAd(Context context) {
        if (AdConfig.canShowAdDefault() &&
                AdNetworkInitListener.initialized &&
                AdConfig.getInt("ges_pop_ad_open", 1) != 0 &&
                !isPopAdRecentlyShown() &&
                (AdCache.getGesNativeAd() == null || gesFlag) &&
                !gesLoading) {
            // Set before loadAd, so a second call made before GesNativeAdListener responds is
            // refused.
            gesLoading = true;
            NativeAd ad = new NativeAd(context,"YOUR_PLACEMENT_ID_1");
            ad.setAdListener(new GesNativeAdListener("ges_result_native",context));
            ad.loadAd();
        }
    }
    public static boolean canShowLaunchAd() {
        boolean canShow = false;
        if (AdConfig.canShowAdDefault() && AdConfig.getInt("launch_ad_open", 1) != 0) {
            // If AdConfig gives 30, the interval is 30000 ms. A show stored 20000 ms ago blocks;
            // one stored 31000 ms ago passes if the click and full-ad checks also pass.
            long minShowInterval = TimeUnit.SECONDS.toMillis(AdConfig.getInt("launch_ad_min_show_interval", 30));
            long current = System.currentTimeMillis();
            Prefs.ensureInitialized();
            if (!(current - Prefs.prefs.getLong("launch_ad_last_showtime", 0) < minShowInterval)
                    && !isLaunchAdRecentlyClicked()
                    && !AdConfig.isFullAdTooSoon()) {
                canShow = true;
            }
        }
        return canShow;
    }

    public static boolean isLaunchAdRecentlyClicked() {
        // With 60 the window is 3600000 ms. With no stored click, the fallback 0 makes the
        // difference the whole epoch time, so the result is false.
        return System.currentTimeMillis()-Prefs.getLong("launch_ad_last_clicktime", 0) < TimeUnit.MINUTES.toMillis(AdConfig.getInt("launch_ad_min_click_interval",60));
    }

    public static boolean isPopAdRecentlyShown() {
        long lastShow = Prefs.getLong("ges_pop_ad_last_show", 0);
        long current = System.currentTimeMillis();
        // With 10 the window is 600000 ms, so a pop ad shown 300000 ms ago counts as recent.
        return current - lastShow < TimeUnit.MINUTES.toMillis(AdConfig.getInt("ges_pop_ad_min_show_interval", 10));
    }

    public static boolean gesFlag;

    public static boolean hasBoostInterstitial() {
        // findInterstitialAd may fall back to any loaded ad when ad_mix_enable is non-zero, so
        // this can be true with no ad loaded for this ID.
        return InterstitialAdPool.findInterstitialAd("YOUR_PLACEMENT_ID_3") != null;
    }

    public static void uninstallSelf(Context context) {
        // Android will not uninstall a package that is an active device admin, so the admin is
        // removed first. ACTION_DELETE then asks the system to uninstall this package.
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null) {
            ComponentName name = new ComponentName(context.getPackageName(), LockReceiver.class.getName());
            if (dpm.isAdminActive(name)) {
                dpm.removeActiveAdmin(name);
            }
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.getPackageName()));
        IntentUtils.startIntent(context, intent);
    }
}
