/*
 * Turns the touches on one view (targetView) into drag callbacks: onDown at the touch, onDragStart
 * once the finger passes the touch slop, onDragMove with the movement since the previous call,
 * and at the end onDragRelease with the release point and velocity (px/s) or, for a touch that
 * never dragged or was cancelled, onDragEnd. A touch that never dragged is the view's click, or
 * its long click when held for the long-press timeout, since the touch listeners that feed this
 * helper consume every event.
 */
package app.drag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * targetView must be set before touches arrive. While it is null, callbacks receive null and no
 * click or long click is performed.
 */
public class DragHelper {
    public final DragCallback callback;
    public final int touchSlop;
    /**
     * Bound to the main looper, so the long-press check runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View targetView;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public boolean dragging;
    public boolean longPressed;
    /**
     * Runs after the long-press timeout unless a drag or the release removed it first. If
     * performLongClick returns true, the touch can no longer become a drag or a click.
     */
    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            if (!dragging && targetView != null) {
                longPressed = targetView.performLongClick();
            }
        }
    };

    public interface DragCallback {
        void onDown(View view, int x, int y);

        void onDragStart(View view, int x, int y);

        void onDragMove(View view, int dx, int dy);

        void onDragRelease(View view, int x, int y, float velocityX, float velocityY);

        void onDragEnd(View view);
    }

    public static class DragAdapter implements DragCallback {
        @Override
        public void onDown(View view, int x, int y) {
        }

        @Override
        public void onDragStart(View view, int x, int y) {
        }

        @Override
        public void onDragMove(View view, int dx, int dy) {
        }

        @Override
        public void onDragRelease(View view, int x, int y, float velocityX, float velocityY) {
        }

        @Override
        public void onDragEnd(View view) {
        }
    }

    public DragHelper(Context context, DragCallback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Uses raw screen coordinates, so moving the view itself, such as a dragged overlay window,
     * does not shift the measured touch. Always returns true, which consumes the whole gesture.
     */
    public boolean handleTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                longPressed = false;
                downX = lastX = x;
                downY = lastY = y;
                handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                callback.onDown(targetView, (int) x, (int) y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // A touch stays a press while it is within touchSlop of the down point on both
                    // axes. With a slop of 8 px, a move of 5 px right and 7 px down is ignored,
                    // while 9 px right starts the drag.
                    if (longPressed || (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop)) {
                        break;
                    }
                    dragging = true;
                    handler.removeCallbacks(longPressTask);
                    callback.onDragStart(targetView, (int) x, (int) y);
                }
                // The first move after the drag starts reports the whole distance from the down
                // point, slop included. lastX advances only by the truncated dx, so fractions
                // carry over: lastX 100 and x 103.7 give dx 3 and lastX 103, then x 104.5 gives dx
                // 1.
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                lastX += dx;
                lastY += dy;
                if (dx != 0 || dy != 0) {
                    callback.onDragMove(targetView, dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);
                if (dragging) {
                    // 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    callback.onDragRelease(targetView, (int) x, (int) y, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                } else {
                    // A touch whose long click was handled gets no click.
                    if (!longPressed && targetView != null) {
                        targetView.performClick();
                    }
                    callback.onDragEnd(targetView);
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch never clicks, even if it never moved.
                handler.removeCallbacks(longPressTask);
                callback.onDragEnd(targetView);
                reset();
                break;
        }
        return true;
    }

    /**
     * Recycles the tracker, so the next ACTION_DOWN obtains a new one. The other flags are reset
     * on the next down.
     */
    public final void reset() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
