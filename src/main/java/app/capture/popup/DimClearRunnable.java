/*
 * Turns off both the dim and the touch block on the mask view, reaching the activity through its
 * StateCallbackHandler.
 */
package app.capture.popup;

// Clears the dim and the blocker.
public class DimClearRunnable implements Runnable {
    public final StateCallbackHandler owner;

    public DimClearRunnable(StateCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.maskView.setDimEnabled(false);
        owner.activity.maskView.setBlockEnabled(false);
    }
}
