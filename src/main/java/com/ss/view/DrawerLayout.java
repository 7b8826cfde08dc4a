/*
 * Base class for a FrameLayout that hides its first child by scrolling itself. The open state is
 * scroll (0,0), and the closed scroll comes from each subclass through getScrollXOnClosed and
 * getScrollYOnClosed. open and close set status, notify the Callback, then either jump there or
 * run a ValueAnimator that calls scrollTo on every frame. Each scroll change, whether animated or
 * dragged, is reported as onSliding. dispatchDraw paints a black scrim whose alpha follows the
 * scroll, and onLayout re-applies the closed scroll after each layout. Subclasses register Handle
 * regions and query them with hitsHandles to decide which touches may reopen a closed drawer.
 */
package com.ss.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ss.utils.U;

import java.util.ArrayList;

public abstract class DrawerLayout extends FrameLayout {
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;

    protected Callback callback;
    /**
     * The drawer starts open. Subclass touch code reads this to decide whether a touch outside the
     * handles is declined.
     */
    protected int status = STATUS_OPEN;
    /**
     * Subclasses subtract this from the child's size in their closed scroll, so this many pixels
     * of the child stay in view when closed. init resets it to 0.
     */
    protected int closeOffset;

    /**
     * Defines behavior of handler view.
     */
    public interface Handle {

        /**
         * Checks if handler view is hit with a point.
         *
         * @param x  x coordinate of point
         * @param y  y coordinate of point
         * @return true if point is inside the handler view
         */
        boolean hits(int x, int y);

        void onHold();

        void onRelease();
    }

    /**
     * hitsHandles checks these from last to first. addHandle skips a handle that is already
     * present by equals.
     */
    private ArrayList<Handle> handles = new ArrayList<>(5);
    /**
     * Only one animation runs at a time. open and close cancel a running one before replacing it,
     * so a new call continues from the current scroll.
     */
    private ValueAnimator animator;

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs inside every constructor, so a subclass override runs before that subclass's
        // field initializers. Fields it assigns must have no initializer, or the initializer would
        // overwrite them.
        init();
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawerLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Adds a handler to this layout.
     *
     * @param handle  handler to add
     */
    public void addHandle(Handle handle) {
        if (!handles.contains(handle)) {
            handles.add(handle);
        }
    }

    /**
     * Closes drawer.
     * @param animated  animate during closing or not
     */
    public void close(boolean animated) {
        close(animated, null);
    }

    /**
     * Closes drawer.
     * @param animated  animate during closing or not
     * @param callback  called when closing finished
     */
    public void close(boolean animated, final Runnable callback) {
        // status and the callback are updated before any movement. onClose therefore fires even if
        // the drawer is already closed, and before the animation starts.
        status = STATUS_CLOSED;
        if (this.callback != null) {
            this.callback.onClose(this);
        }

        final int toX = getScrollXOnClosed();
        final int toY = getScrollYOnClosed();
        if (animated) {
            final int fromX = getScrollX();
            final int fromY = getScrollY();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(AnimationUtils
                    .loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));
            // The duration scales with the share of the child's size still to travel, taking the
            // larger axis. This requires a first child. For example, moving 300 px on a 600 px
            // wide child gives m = 0.5, so 125 ms is passed to U.scaleDuration.
            float m = Math.max(1f * Math.abs(toX - fromX) / getChildAt(0).getWidth(),
                    1f * Math.abs(toY - fromY) / getChildAt(0).getHeight());
            animator.setDuration(U.scaleDuration(getContext(),
                    (long) (m * 250f)));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();
                    // The scroll moves linearly from start to target as percent goes from 0 to 1,
                    // shaped by the decelerate interpolator.
                    scrollTo((int) (fromX + (toX - fromX) * percent),
                            (int) (fromY + (toY - fromY) * percent));
                }
            });
            // The completion Runnable is attached only here and runs from onAnimationEnd. The
            // non-animated branch runs it right after scrollTo.
            if (callback != null) {
                animator.addListener(new Animator.AnimatorListener() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
            }
            animator.start();
        } else {
            scrollTo(toX, toY);
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Alpha falls from 150 when open to 0 at the closed scroll. With a closed Y of -1000, a
        // scroll Y of -500 gives 150 - 75 = 75. An axis whose closed value is 0 is skipped to
        // avoid dividing by zero, and the larger alpha of the two axes wins.
        int alpha = 0;
        if (getScrollXOnClosed() != 0) {
            alpha = 150
                    - getScrollX() * 150 / getScrollXOnClosed();
        }
        if (getScrollYOnClosed() != 0) {
            alpha = Math.max(alpha, 150
                    - getScrollY() * 150 / getScrollYOnClosed());
        }
        // The scrim is drawn before the children, so it sits behind the drawer content.
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));

        super.dispatchDraw(canvas);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Gets scroll x position when drawer layout is closed.
     * @return scroll x position when drawer layout is closed
     */
    protected abstract int getScrollXOnClosed();

    /**
     * Gets scroll y position when drawer layout is closed.
     * @return scroll y position when drawer layout is closed
     */
    protected abstract int getScrollYOnClosed();

    /**
     * Checks if there is a handler hits a point.
     *
     * @param x  x coordinate of a point
     * @param y  y coordinate of a point
     * @return true if point hits a handler, otherwise false
     */
    protected boolean hitsHandles(int x, int y) {
        // The newest handle is checked first, and the loop stops at the first hit. The subclasses
        // pass screen coordinates.
        for (int i = handles.size() - 1; i >= 0; i--) {
            if (handles.get(i).hits(x, y)) {
                return true;
            }
        }
        return false;
    }

    protected void init() {
        closeOffset = 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The closed scroll depends on the child's size, so it is re-applied after each layout to
        // keep a closed drawer closed when that size changes. An open drawer keeps its current
        // scroll.
        if (status == STATUS_CLOSED) {
            scrollTo(getScrollXOnClosed(), getScrollYOnClosed());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This fires on every scroll change, including each animation frame and each drag step.
        if (callback != null) {
            callback.onSliding(this);
        }
    }

    /**
     * Opens the drawer.
     * @param animated  animate during opening or not
     */
    public void open(boolean animated) {
        // Open is always scroll (0,0), so no subclass hook is needed. status and onOpen are set
        // before any movement, as in close.
        status = STATUS_OPEN;
        if (callback != null) {
            callback.onOpen(this);
        }

        if (animated) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // The animation runs from 1 to 0, so the current scroll is scaled down to zero.
            // Starting at scroll X 400, percent 0.5 gives 200.
            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setInterpolator(AnimationUtils
                    .loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));
            final float scrollX = getScrollX();
            final float scrollY = getScrollY();
            // This uses the same duration rule as close, measured from the current scroll back to
            // 0.
            float m = Math.max(Math.abs(scrollX) / getChildAt(0).getWidth(),
                    Math.abs(scrollY) / getChildAt(0).getHeight());
            animator.setDuration(U.scaleDuration(getContext(),
                    (long) (m * 250f)));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                           @Override
                                           public void onAnimationUpdate(ValueAnimator animation) {
                                               float percent = (Float) animation.getAnimatedValue();
                                               scrollTo((int) (scrollX * percent),
                                                       (int) (scrollY * percent));
                                           }
                                       }
            );
            animator.start();
        } else {
            // Unlike close, open takes no completion Runnable in either branch.
            scrollTo(0, 0);
        }
    }

    /**
     * Removes a handler from this layout.
     *
     * @param handle  handler to remove
     */
    public void removeHandle(Handle handle) {
        handles.remove(handle);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Every method receives the layout that raised it. onClose and onOpen see status already
     * updated.
     */
    public interface Callback {
        void onClose(DrawerLayout drawerLayout);

        void onOpen(DrawerLayout drawerLayout);

        void onSliding(DrawerLayout drawerLayout);
    }
}
