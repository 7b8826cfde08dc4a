/*
 * A touch handler bound to a LocalMediaPickerActivity. It consumes touches while the activity's
 * bucket list view is visible and lets them through otherwise.
 */
package app.mediapicker.model;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;

public class OverlayTouchListener implements View.OnTouchListener {
    public final LocalMediaPickerActivity activity;
    public OverlayTouchListener(LocalMediaPickerActivity activity) {
        this.activity=activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast requires bucketListView to be a FrameLayout.
        return ((FrameLayout) activity.bucketListView).getVisibility() ==View.VISIBLE;  //只拦截overlay为VISIBLE情况下的点击
    }
}
