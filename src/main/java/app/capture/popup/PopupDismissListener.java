/*
 * Keeps the mask view blocking touches for 200 ms after the popup closes, then clears the block
 * from the view's message queue.
 */
package app.capture.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

// Clears the blocker shortly after the popup is dismissed.
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final CapEditActivity activity;

    public PopupDismissListener(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        ((View) activity.maskView).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.maskView.setBlockEnabled(false);
            }
        }, 200L);
    }
}
