/*
 * Key listener for an EdgeIndicator's trail view: each key event calls MediaSessionCompat.logDebug with
 * an empty string and is consumed, and the indicator argument is ignored.
 */
package gesture.overlay;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;

public class IndicatorKeyListener implements View.OnKeyListener {
    public IndicatorKeyListener(EdgeIndicator indicator) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        MediaSessionCompat.logDebug("");
        return true;
    }
}
