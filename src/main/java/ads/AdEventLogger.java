/*
 * Base listener that reports ad load, error, click and impression callbacks to FirebaseTracker.
 * Every callback builds the same Bundle: item_name from MediaSessionCompat.valueText applied to placement,
 * and ip from SharedHolder's getIp(). Subclasses call super and then add their own state changes.
 */
package ads;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import app.analytics.FirebaseTracker;
import app.core.SharedHolder;

public class AdEventLogger implements AdListener {
    //用placement区分广告位，在原生广告/插屏广告中都有公共使用的地方，它们的同名方法可在此统一实现
    public String placement;
    public AdEventLogger(String placement) {
        this.placement = placement;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        String message = "onAdLoaded,place=" + placement;
        Bundle bundle = new Bundle();
        bundle.putString("item_name", MediaSessionCompat.valueText(placement));
        bundle.putString("ip", SharedHolder.InstanceHolder.instance.getIp());
        FirebaseTracker.logEvent("fbAdLoaded", bundle);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        StringBuilder builder = new StringBuilder();
        builder.append("onError,mPlace=");
        builder.append(placement);
        String errorMessage;
        if (adError != null) {
            builder.append(",error.code=");
            builder.append(adError.getErrorCode());
            builder.append(",error.msg=");
            errorMessage = adError.getErrorMessage();
        } else {
            errorMessage = ",error=null";
        }
        String message = builder.append(errorMessage).toString();
        String errCode = adError == null ? "NA" : String.valueOf(adError.getErrorCode());
        Bundle bundle = new Bundle();
        bundle.putString("item_name", MediaSessionCompat.valueText(placement));
        bundle.putString("ip", SharedHolder.InstanceHolder.instance.getIp());
        bundle.putString("errCode", MediaSessionCompat.valueText(errCode));
        FirebaseTracker.logEvent("fbAdLoadError", bundle);
    }

    @Override
    public void onAdClicked(Ad ad) {
        String message = "onAdClicked,place=" + placement;
        Bundle bundle = new Bundle();
        bundle.putString("item_name", MediaSessionCompat.valueText(placement));
        bundle.putString("ip", SharedHolder.InstanceHolder.instance.getIp());
        FirebaseTracker.logEvent("fbAdClick", bundle);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        String message = "onLoggingImpression,place=" + placement;
        Bundle bundle = new Bundle();
        bundle.putString("item_name", MediaSessionCompat.valueText(placement));
        bundle.putString("ip", SharedHolder.InstanceHolder.instance.getIp());
        FirebaseTracker.logEvent("fbAdShow", bundle);
    }
}
