/*
 * When run, turns on the doodle view's mosaic preview; MosaicHideRunnable turns it off again.
 */
package app.capture.popup;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

// Shows the mosaic preview.
public class MosaicPreviewRunnable implements Runnable {
    public final CapEditActivity activity;

    public MosaicPreviewRunnable(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doodleView.setMosaicPreviewShow(true);
    }
}
