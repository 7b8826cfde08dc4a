/*
 * Records the dialog choice on the activity for ExitDismissListener, which reads exitConfirmed
 * after the dialog closes. Any button but the positive one leaves the flag unchanged, so an
 * earlier true value stays.
 */
package app.capture.popup;

import android.content.DialogInterface;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

// Marks the exit as confirmed when the positive button is pressed.
public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final CapEditActivity activity;

    public ExitDialogListener(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.exitConfirmed = true;
        }
    }
}
