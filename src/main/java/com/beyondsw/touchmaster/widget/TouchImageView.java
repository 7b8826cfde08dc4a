/*
 * ImageView that tells its TouchCallback when a finger goes down on it and when it lifts (or the
 * touch is cancelled); the touch itself goes on to the normal click handling.
 */
package com.beyondsw.touchmaster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    public TouchCallback touchCallback;

    public interface TouchCallback {
        void onTouchDown(TouchImageView view);

        void onTouchUp(TouchImageView view);
    }

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallback(TouchCallback callback) {
        this.touchCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchCallback != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchCallback.onTouchDown(this);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchCallback.onTouchUp(this);
            }
        }
        return super.onTouchEvent(event);
    }
}
