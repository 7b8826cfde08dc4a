/*
 * Stores whether ad network initialization succeeded in a static flag, which AdCache's load
 * methods check before requesting ads.
 */
package init;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.AudienceNetworkAds;

import org.greenrobot.eventbus.EventBus;

public class AdNetworkInitListener implements AudienceNetworkAds.InitListener {
    public static volatile boolean initialized;
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        String message = "an network onInitialized,result=" + result.getMessage();
        initialized = result.isSuccess();
        // Runs whatever the result, so receivers must read initialized rather than assume success.
        EventBus.getDefault().post(new AdInitEvent());
        if (initialized) {
            MediaSessionCompat.preloadAds();
        }
    }
}
