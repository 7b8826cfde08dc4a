/*
 * Decides the outcome of the exit dialog after it closes, using the exitConfirmed flag that
 * ExitDialogListener sets on the same activity.
 */
package app.capture.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

// After a delay, finishes the activity if the exit was confirmed,
// otherwise clears the blocker.
public class ExitDismissListener implements DialogInterface.OnDismissListener {
    public final CapEditActivity activity;
    public final int delayMillis;

    public ExitDismissListener(CapEditActivity activity, int delay) {
        this.activity = activity;
        this.delayMillis = delay;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing is scheduled when the activity is already finishing. The flag is read when the
        // task runs on the mask view's queue after delayMillis, not at the moment of dismissal.
        if (!((Activity) activity).isFinishing()) {
            ((View) activity.maskView).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.exitConfirmed) {
                        ((Activity) activity).finish();
                    } else {
                        activity.maskView.setBlockEnabled(false);
                    }
                }
            }, delayMillis);
        }
    }
}
