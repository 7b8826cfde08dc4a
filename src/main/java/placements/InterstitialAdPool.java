/*
 * Static list of interstitial ads that callers fill and search by placement ID.
 */
package placements;

import com.facebook.ads.InterstitialAd;

import ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdPool {
    public static final List<InterstitialAd> interstitialAds = new ArrayList<>();
    /**
     * Skips ads that are not loaded or have been invalidated. A null ID returns the first usable
     * ad. Given [A unloaded, B with id X, C with id Y], asking for Y returns C. Asking for Z
     * returns B when ad_mix_enable is non-zero, and null otherwise.
     */
    public static InterstitialAd findInterstitialAd(String placementId){
        InterstitialAd firstLoadedAd = null;
        //忽略未加载成功或已失效的广告
        int size = interstitialAds.size();
        for (int i = 0; i < size; i++) {
            InterstitialAd ad = interstitialAds.get(i);
            if (!ad.isAdLoaded() || ad.isAdInvalidated()) {
                continue;
            }
            if(firstLoadedAd == null){
                if(placementId == null){
                    return ad;
                }
                firstLoadedAd = ad;
            }
            if(placementId.equals(ad.getPlacementId())){
                return ad;
            }
        }
        boolean forceGetNotNull = AdConfig.getInt("ad_mix_enable",1)!=0;
        return forceGetNotNull?firstLoadedAd:null;
    }

    public static void addInterstitialAd(InterstitialAd ad){
        // contains compares with equals, so adding the same ad twice keeps a single entry.
        if(!interstitialAds.contains(ad)){
            interstitialAds.add(ad);
        }
    }
}
