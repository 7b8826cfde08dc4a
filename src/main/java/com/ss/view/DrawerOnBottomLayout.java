/*
 * A drawer that closes by sliding its first child downward, to a negative scroll Y equal to the
 * child's height minus closeOffset. A GestureDetector fed from dispatchTouchEvent follows vertical
 * drags and clamps the scroll between the closed position and 0. On release or fling,
 * finishSliding animates open or closed according to the direction moved. While closed, only a
 * down touch in the bottom handle strip is accepted. The sliding and fling flags are shared by the
 * detector callbacks, onInterceptTouchEvent and onTouchEvent.
 */
package com.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewGroup which can be folded to bottom.
 */
public class DrawerOnBottomLayout extends DrawerLayout {
    private GestureDetector gd;
    /**
     * Set once a drag passes the touch slop. It makes onInterceptTouchEvent take the gesture from
     * the children.
     */
    private boolean sliding;
    /**
     * Set by onFling, so onTouchEvent does not settle the drawer a second time on the same up
     * event.
     */
    private boolean fling;
    private int touchSlop;
    /**
     * The local Y of the down event and the scroll Y at that moment. These are the bases for
     * settling on release and for dragging.
     */
    private int downY;
    private int yOnDown;
    private boolean disallowIntercept;

    public DrawerOnBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawerOnBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerOnBottomLayout(Context context) {
        super(context);
    }

    /**
     * A positive offset means the finger moved down, which closes. Zero or upward movement opens,
     * so a tap always opens.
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
        // Returning false on a closed drawer's down outside the handle declines the whole gesture,
        // so its later events go elsewhere.
        if (status == STATUS_CLOSED && ev.getAction() == MotionEvent.ACTION_DOWN
                && !hitsHandles((int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        } else {
            // The detector sees each event before the children, so onFling on the up event sets
            // fling before onTouchEvent checks it. The detector is skipped while a child has asked
            // for no interception.
            boolean gestureHandled = !disallowIntercept && gd.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev) || gestureHandled;
        }
    }

    @Override
    protected int getScrollXOnClosed() {
        return 0;
    }

    @Override
    protected int getScrollYOnClosed() {
        // For example, an 800 px child with closeOffset 0 gives -800, moving the content down by
        // its full height.
        return -getChildAt(0).getHeight() + closeOffset;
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
                // The handle is the bottom handleSize pixels of this view's on-screen bounds,
                // across the full width. The left and top edges are exclusive.
                getLocationOnScreen(pos);
                return x > pos[0] && x <= pos[0] + getWidth()
                        && y > pos[1] + getHeight() - handleSize
                        && y <= pos[1] + getHeight();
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
                downY = (int) e.getY();
                yOnDown = getScrollY();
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
                // This is the total vertical movement since the down event, in screen coordinates.
                int delta = (int) (e2.getRawY() - e1.getRawY());
                if (!sliding && Math.abs(delta) >= touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    // Dragging down makes delta positive and the scroll more negative, clamped to
                    // [closed Y, 0]. With a closed Y of -800 and yOnDown 0, a 900 px drag stops at
                    // -800.
                    int offset = yOnDown - delta;
                    offset = Math.max(getScrollYOnClosed(), offset);
                    offset = Math.min(0, offset);
                    scrollTo(0, offset);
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
                    float ey = e2.getRawY();
                    float sy = e1.getRawY();
                    // One second's worth of velocity is added to the distance moved, so a fast
                    // fling's direction wins over position. Moving down 40 px at velocity -1000
                    // gives -960, which opens.
                    int d = (int) (ey + 1f * velocityY - sy);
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
        // This settles a drag that ended without a fling, using local Y movement since the down
        // event.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !fling && sliding) {
            finishSliding((int) event.getY() - downY);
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
