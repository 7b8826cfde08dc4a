/*
 * Sets padding on the activity's popup content so it clears the top inset and the bottom bar, then
 * calls refreshLayout on the popup.
 */
package app.mediapicker.model;

import android.graphics.Rect;
import android.os.Build;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;

public class PopupPaddingRunnable implements Runnable {
    public final Rect insets;
    public final LocalMediaPickerActivity.InsetsListener owner;
    public PopupPaddingRunnable(LocalMediaPickerActivity.InsetsListener owner, Rect insets) {
        this.owner = owner;
        this.insets = insets;
    }
    @Override
    public void run() {
        // Left and right padding stay as they are. The top becomes insets.top, and the bottom
        // becomes the bottom bar's height as read when run() executes.
        int l = owner.activity.popup.getContentView().getPaddingLeft();
        int r = owner.activity.popup.getContentView().getPaddingRight();
        int sdkInt = Build.VERSION.SDK_INT;
        owner.activity.popup.getContentView().setPadding(l, insets.top, r, owner.activity.bottomBar.getHeight());
        owner.activity.popup.refreshLayout();
    }
}
