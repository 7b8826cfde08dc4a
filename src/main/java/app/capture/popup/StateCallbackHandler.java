/*
 * Pairs the edit activity with the SharePopup it listens to; DimClearRunnable reaches the
 * activity's mask view through it.
 */
package app.capture.popup;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.doodle.pen.SharePopup;

public class StateCallbackHandler implements SharePopup.Listener {
    public final CapEditActivity activity;
    public final SharePopup source;

    public StateCallbackHandler(CapEditActivity activity, SharePopup source) {
        this.activity = activity;
        this.source = source;
    }
}
