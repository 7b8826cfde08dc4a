/*
 * A drawer that closes by sliding its first child to the right, to a negative scroll X equal to
 * minus the child's width plus closeOffset. A GestureDetector fed from dispatchTouchEvent follows
 * horizontal drags and keeps the scroll between the closed position and 0. On release or fling,
 * finishSliding animates open or closed according to direction. While closed, only a down touch in
 * the right handle strip is accepted. The sliding and fling flags are shared by the detector
 * callbacks, onInterceptTouchEvent and onTouchEvent.
 */
package com.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewGroup which can be folded to right.
 */
public class DrawerOnRightLayout extends DrawerLayout {
    private GestureDetector gd;
    /**
     * Set when a drag passes the touch slop. It makes onInterceptTouchEvent claim the rest of the
     * gesture.
     */
    private boolean sliding;
    /**
     * Set by onFling, so onTouchEvent does not settle the drawer a second time on the same up
     * event.
     */
    private boolean fling;
    private int touchSlop;
    /**
     * The local X of the down event and the scroll X at that moment. These are the bases for
     * release and for dragging.
     */
    private int downX;
    private int xOnDown;
    private boolean disallowIntercept;

    public DrawerOnRightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawerOnRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerOnRightLayout(Context context) {
        super(context);
    }

    /**
     * Rightward movement, a positive offset, closes. Zero or leftward movement opens, so a tap
     * always opens.
     */
    private void finishSliding(int offset) {
        sliding = false;
        if (offset <= 0) {
            open(true);
        } else {
            close(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }
        // A down outside the handle on a closed drawer is declined, so later events of that
        // gesture go elsewhere.
        if (status == STATUS_CLOSED && ev.getAction() == MotionEvent.ACTION_DOWN
                && !hitsHandles((int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        } else {
            // The detector is fed before the children, so a fling sets fling before onTouchEvent
            // sees the up event. It is skipped while a child has disallowed interception.
            boolean gestureHandled = !disallowIntercept && gd.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev) || gestureHandled;
        }
    }

    @Override
    protected int getScrollXOnClosed() {
        // For example, a 600 px child with closeOffset 0 gives -600, moving the content right by
        // its full width.
        return -getChildAt(0).getWidth() + closeOffset;
    }

    @Override
    protected int getScrollYOnClosed() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();

        addHandle(new Handle() {
            private final int handleSize = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.l_kit_drawer_handle);
            private int[] pos = new int[2];

            @Override
            public boolean hits(int x, int y) {
                getLocationOnScreen(pos);
                // The handle is the rightmost handleSize pixels of the view's on-screen bounds,
                // across the full height. The left and top edges are exclusive.
                return x > pos[0] + getWidth() - handleSize && x <= pos[0] + getWidth()
                        && y > pos[1] && y <= pos[1] + getHeight();
            }

            @Override
            public void onHold() {

            }

            @Override
            public void onRelease() {

            }
        });

        gd = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                sliding = fling = false;
                downX = (int) e.getX();
                xOnDown = getScrollX();
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                finishSliding(0);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                // This is the total horizontal movement since the down event, in screen
                // coordinates.
                int delta = (int) (e2.getRawX() - e1.getRawX());
                if (!sliding && Math.abs(delta) >= touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    // Dragging right makes delta positive and the scroll more negative, clamped to
                    // [closed X, 0]. With a closed X of -600 and xOnDown 0, an 800 px rightward
                    // drag stops at -600.
                    int scrollX = xOnDown - delta;
                    scrollX = Math.max(getScrollXOnClosed(), scrollX);
                    scrollX = Math.min(0, scrollX);
                    scrollTo(scrollX, 0);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                if (sliding) {
                    fling = true;
                    float ex = e2.getRawX();
                    float sx = e1.getRawX();
                    // One second of velocity is added to the distance, so a fling's direction
                    // dominates. Moving right 50 px at velocity -800 gives -750, which opens.
                    int d = (int) (ex + 1f * velocityX - sx);
                    finishSliding(d);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once sliding, events are taken from the children so the drag continues in onTouchEvent.
        return sliding || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // This settles a drag that ended without a fling, using local X movement since the down
        // event.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !fling && sliding) {
            finishSliding((int) event.getX() - downX);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded so dispatchTouchEvent stops feeding the detector while a child
        // handles its own gesture.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
