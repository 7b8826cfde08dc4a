/*
 * Reaches the activity through its MosaicSizeHandler, then turns the mosaic preview off and lets
 * touches through the mask view again.
 */
package app.capture.popup;

// Hides the mosaic preview and clears the blocker.
public class MosaicHideRunnable implements Runnable {
    public final MosaicSizeHandler owner;

    public MosaicHideRunnable(MosaicSizeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.doodleView.setMosaicPreviewShow(false);
        owner.activity.maskView.setBlockEnabled(false);
    }
}
