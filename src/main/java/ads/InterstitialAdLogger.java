/*
 * Extends the shared logger with interstitial callbacks. A display is reported as fbAdOnShow with
 * the same item_name and ip fields, and dismissal does nothing here.
 */
package ads;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

import app.analytics.FirebaseTracker;
import app.core.SharedHolder;

public class InterstitialAdLogger extends AdEventLogger implements InterstitialAdListener {

    public InterstitialAdLogger(String placement) {
        super(placement);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        String message = "onInterstitialDisplayed,place=" + placement;
        Bundle bundle = new Bundle();
        bundle.putString("item_name", MediaSessionCompat.valueText(placement));
        bundle.putString("ip", SharedHolder.InstanceHolder.instance.getIp());
        FirebaseTracker.logEvent("fbAdOnShow", bundle);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
