/*
 * Key listener for an EdgeWindow's view: every key event calls MediaSessionCompat.logDebug with an empty
 * string and is reported as consumed, and the window argument is ignored.
 */
package gesture.overlay;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;

public class OverlayKeyListener implements View.OnKeyListener {
    public OverlayKeyListener(EdgeWindow window) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        MediaSessionCompat.logDebug("");
        return true;
    }
}
