/*
 * Turns a chosen crop preset into a rectangle on the activity and passes it to the doodle view.
 * cropMode on the activity records the active preset, so picking the same preset again changes
 * nothing.
 */
package app.capture.popup;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.screen.ScreenUtils;

import java.util.List;

// Handles crop preset selection.
public class CropItemClickListener implements AdapterView.OnItemClickListener {
    public final CapEditActivity activity;
    public final List items;

    public CropItemClickListener(CapEditActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must hold CropPreset entries. The popup is dismissed on every click, including
        // a repeat of the current mode.
        int mode = ((CapEditActivity.CropPreset) items.get(position)).mode;
        activity.cropPopup.dismiss();
        if (mode != activity.cropMode) {
            activity.cropMode = mode;
            // Mode 1 covers the full screen, 2 drops the status bar, 3 drops the navigation bar
            // and 4 drops both. For example, a 1080x2340 screen with a 63 px status bar gives (0,
            // 63, 1080, 2340) for mode 2.
            if (mode == 1) {
                activity.cropRect.set(0, 0, activity.screenWidth, activity.screenHeight);
            } else if (mode == 2) {
                activity.cropRect.set(0, ScreenUtils.getStatusBarHeight(activity), activity.screenWidth,
                        activity.screenHeight);
            } else if (mode == 3) {
                activity.cropRect.set(0, 0, activity.screenWidth,
                        activity.screenHeight - ScreenUtils.getNavigationBarHeight(activity));
            } else if (mode == 4) {
                activity.cropRect.set(0, ScreenUtils.getStatusBarHeight(activity), activity.screenWidth,
                        activity.screenHeight - ScreenUtils.getNavigationBarHeight(activity));
            } else {
                // Any other mode is stored in cropMode without changing the rectangle or the view.
                return;
            }
            activity.doodleView.setCropRect(activity.cropRect);
        }
    }
}
