/*
 * When run, lets touches through the activity's mask view again, reaching the activity through its
 * SizeChangeCallback.
 */
package app.capture.popup;

public class BlockClearRunnable implements Runnable {
    public final SizeChangeCallback owner;

    public BlockClearRunnable(SizeChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.maskView.setBlockEnabled(false);
    }
}
