/*
 * Runs startup work in order: initializes the ad network SDK once, starts remote config,
 * initializes the shared holder with the application context and loads shortcut icons. It then
 * creates two interstitial ads unless AdConfig.isInstallRecent() is true. Each ad is kept in a
 * static field, AdCache.launchInterstitial or MediaSessionCompat.boostInterstitial, added to InterstitialAdPool
 * and given a listener tagged with its placement name.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.touchmaster.app.TouchApp;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import ads.AdConfig;
import init.AdNetworkInitListener;
import placements.AdCache;
import placements.BoostInterstitialListener;
import placements.InterstitialAdPool;
import placements.LaunchInterstitialListener;
import app.remoteconfig.RemoteConfig;
import app.shortcut.ShortcutManager;
import app.core.SharedHolder;

public class SdkInitTask implements Runnable {

    public final TouchApp app;

    public SdkInitTask(TouchApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        // 初始化 Facebook SDK
        Application appCtx = (Application) app;
        Context ctx = appCtx.getApplicationContext();
        if (ctx != null) {
            Context appContext = ctx.getApplicationContext();
            // The isInitialized check makes repeated runs skip SDK initialization, and
            // AdNetworkInitListener is attached only when initialization actually starts.
            if (!AudienceNetworkAds.isInitialized(appContext)) {
                AudienceNetworkAds
                        .buildInitSettings(appContext)
                        .withInitListener(new AdNetworkInitListener())
                        .initialize();
            }
        }
        // 初始化远程配置
        RemoteConfig.getInstance().initRemoteConfig();

        SharedHolder.InstanceHolder.instance.initialize(((Application) app).getApplicationContext());

        ShortcutManager.getInstance().loadIcons();

        // 预加载插屏广告
        Context interstitialContext = ((Application) app).getApplicationContext();
        // Each ad is checked separately, so both are created only when the install is not recent.
        if (!AdConfig.isInstallRecent()){
            AdCache.launchInterstitial = new InterstitialAd(interstitialContext, "YOUR_LAUNCH_PLACEMENT_ID");
            InterstitialAdPool.addInterstitialAd(AdCache.launchInterstitial);
            // This listener is tagged "launch", and the second ad's listener is tagged
            // "boost_result_full".
            AdCache.launchInterstitial.setAdListener(new LaunchInterstitialListener("launch"));
        }
        if (!AdConfig.isInstallRecent()){
            MediaSessionCompat.boostInterstitial = new InterstitialAd(interstitialContext, "YOUR_BOOST_PLACEMENT_ID");
            InterstitialAdPool.addInterstitialAd(MediaSessionCompat.boostInterstitial);
            MediaSessionCompat.boostInterstitial.setAdListener(new BoostInterstitialListener("boost_result_full"));
        }
    }
}
