/*
 * Animator listener that restarts the popup's 4-second auto-dismiss timer whenever an animation
 * ends, used after the drag spring-back.
 */
package app.capture.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AutoDismissListener extends AnimatorListenerAdapter {
    public final CapturePopup popup;

    public AutoDismissListener(CapturePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.scheduleAutoDismiss();
    }
}
