/*
 * Holds the edit activity and an index for a pen settings listener; BlockClearRunnable reads the
 * activity through this object.
 */
package app.capture.popup;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.doodle.pen.PenSettingsPopup;

public class SizeChangeCallback implements PenSettingsPopup.PenSettingsListener {
    public final CapEditActivity activity;
    public final int index;

    public SizeChangeCallback(CapEditActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
