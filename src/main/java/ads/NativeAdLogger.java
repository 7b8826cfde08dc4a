/*
 * Adapts the shared logger to native ad listeners. onMediaDownloaded is accepted but sends no
 * event and changes no state.
 */
package ads;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;

public class NativeAdLogger extends AdEventLogger implements NativeAdListener {

    public NativeAdLogger(String placement) {
        super(placement);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        String message = "onMediaDownloaded,place=" + placement;
    }
}
