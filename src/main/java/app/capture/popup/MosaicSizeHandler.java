/*
 * Receives size changes from the mosaic menu and passes each new value straight to the doodle
 * view's mosaic preview amount, so the preview follows the menu as it changes. hideDelay is how
 * long after the menu closes the preview is hidden.
 */
package app.capture.popup;

import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.doodle.pen.MosaicMenu;

// Applies mosaic size changes to the preview.
public class MosaicSizeHandler implements MosaicMenu.Listener {
    public final CapEditActivity activity;
    public final int hideDelay;

    public MosaicSizeHandler(CapEditActivity activity, int hideDelay) {
        this.activity = activity;
        this.hideDelay = hideDelay;
    }

    @Override
    public void onMosaicSizeChanged(int newSize) {
        MediaSessionCompat.logDebug("onMosaicSizeChanged->" + newSize);
        activity.doodleView.setMosaicPreViewAmount(newSize);
    }
}
