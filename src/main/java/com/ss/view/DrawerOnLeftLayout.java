/*
 * A drawer that closes by sliding its first child to the left, to a positive scroll X equal to the
 * child's width minus closeOffset. A GestureDetector fed from dispatchTouchEvent follows
 * horizontal drags and clamps the scroll between 0 and the closed position. On release or fling,
 * finishSliding animates open or closed according to direction. While closed, only a down touch in
 * the left handle strip is accepted. The sliding and fling flags link the detector callbacks with
 * onInterceptTouchEvent and onTouchEvent.
 */
package com.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewGroup which can be folded to left.
 */
public class DrawerOnLeftLayout extends DrawerLayout {
    private GestureDetector gd;
    /**
     * Set once a drag passes the touch slop. From then on onInterceptTouchEvent takes events from
     * the children.
     */
    private boolean sliding;
    /**
     * Set by onFling, so the following up event in onTouchEvent does not settle the drawer again.
     */
    private boolean fling;
    private int touchSlop;
    /**
     * The local X of the down event and the scroll X at that moment. These are used for settling
     * on release and for dragging.
     */
    private int downX;
    private int xOnDown;
    private boolean disallowIntercept;

    public DrawerOnLeftLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawerOnLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerOnLeftLayout(Context context) {
        super(context);
    }

    /**
     * Here the sign is reversed from the bottom and right drawers. Zero or rightward movement
     * opens, and leftward movement closes, so a tap always opens.
     */
    private void finishSliding(int offset) {
        sliding = false;
        if (offset >= 0) {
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
        // On a closed drawer, a down outside the handle is declined, so the rest of that gesture
        // goes elsewhere.
        if (status == STATUS_CLOSED && ev.getAction() == MotionEvent.ACTION_DOWN
                && !hitsHandles((int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        } else {
            // The detector runs before the children, so onFling on the up event sets fling before
            // onTouchEvent checks it. The detector is skipped while a child has disallowed
            // interception.
            boolean gestureHandled = !disallowIntercept && gd.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev) || gestureHandled;
        }
    }

    @Override
    protected int getScrollXOnClosed() {
        // For example, a 600 px child with closeOffset 0 gives 600, moving the content left by its
        // full width.
        return getChildAt(0).getWidth() - closeOffset;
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
                // The handle is the leftmost handleSize pixels of the view's on-screen bounds,
                // across the full height. The left and top edges are exclusive.
                getLocationOnScreen(pos);
                return x > pos[0] && x <= pos[0] + handleSize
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
                    // Dragging left makes delta negative and the scroll larger, clamped to [0,
                    // closed X]. With a closed X of 600 and xOnDown 0, a 700 px leftward drag
                    // stops at 600.
                    int offset = xOnDown - delta;
                    offset = Math.min(getScrollXOnClosed(), offset);
                    offset = Math.max(0, offset);
                    scrollTo(offset, 0);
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
                    // dominates. Moving left 30 px at velocity +1200 gives 1170, which opens.
                    int d = (int) (ex + 1f * velocityX - sx);
                    finishSliding(d);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is underway, the children stop receiving its events.
        return sliding || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // This settles a drag released without a fling, using local X movement since the down
        // event.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !fling && sliding) {
            finishSliding((int) event.getX() - downX);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // This lets dispatchTouchEvent bypass the detector while a child claims the gesture.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
