/*
 * LinearLayout for a floating bar that the finger can drag: it takes over a touch once it moves
 * past the touch slop and reports to its ScrollCallback the touch down, the drag start, each move
 * as a delta since the previous one, and the release with its velocity.
 */
package com.beyondsw.touchmaster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class FloatScrollLinearLayout extends LinearLayout {
    public ScrollCallback callback;
    public int touchSlop;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public boolean dragging;
    public VelocityTracker velocityTracker;

    public interface ScrollCallback {
        void onScrollStart();

        void onScroll(int dx, int dy);

        void onFling(int x, int y, float velocityX, float velocityY);

        void onDown(int x, int y);
    }

    public FloatScrollLinearLayout(Context context) {
        this(context, null);
    }

    public FloatScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                trackVelocity(ev);
                if (callback != null) {
                    callback.onDown((int) downX, (int) downY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop)) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            // onInterceptTouchEvent already recorded and reported this down
            return true;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                if (callback != null) {
                    callback.onDown((int) downX, (int) downY);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getRawX() - downX) <= touchSlop && Math.abs(ev.getRawY() - downY) <= touchSlop) {
                        return true;
                    }
                    startDrag(ev);
                }
                int dx = (int) (ev.getRawX() - lastX);
                int dy = (int) (ev.getRawY() - lastY);
                lastX += dx;
                lastY += dy;
                if (callback != null && (dx != 0 || dy != 0)) {
                    callback.onScroll(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && callback != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    callback.onFling((int) ev.getRawX(), (int) ev.getRawY(), velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                }
                dragging = false;
                recycleTracker();
                return true;
        }
        return true;
    }

    public final void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getRawX();
        lastY = ev.getRawY();
        if (callback != null) {
            callback.onScrollStart();
        }
    }

    public final void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    public final void recycleTracker() {
        if (velocityTracker != null && !dragging) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
