/*
 * Shows up to six child views as the faces of a cube and turns between them with a 3D rotation
 * driven by drags, flings or flipTo calls. Views stay in fixed slots of the views array, while
 * CubeIndex maps each cube face to a slot and is rotated one quarter turn at a time. A gesture
 * sets scrollTo to a direction and scrollPos to a 0 to 1 progress; drawChild then rotates the
 * front face and the face being revealed with a Camera, and the settle runnable eases scrollPos to
 * 0 or 1. Reaching 1 commits the turn through seekNext, which also rotates past empty faces, and
 * visibility and layer types are then refreshed.
 */
package com.ss.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewCube extends ViewGroup {
    /**
     * Face numbers used by CubeIndex; after a reset face n maps to slot n, so setView also takes
     * them as slot numbers.
     */
    public static final int POSITION_FRONT = 0;
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_BACK = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_TOP = 4;
    public static final int POSITION_BOTTOM = 5;
    public static final int POSITION_INVALID = -1;

    /**
     * 记录立方体各面当前对应的视图槽位
     */
    private static class CubeIndex {
        /**
         * index[face] is the views slot shown on that face; every method only rotates entries, so
         * the array stays a permutation of 0 to 5.
         */
        private int[] index = { 0, 1, 2, 3, 4, 5 };

        int getAt(int position) {
            return index[position];
        }

        /**
         * Hook run after every rotation and after reset; empty here and overridden by the
         * cubeIndex field.
         */
        void onTurned() {

        }

        public void reset() {
            for (int i = 0; i < 6; i++) {
                index[i] = i;
            }
            onTurned();
        }

        /**
         * Brings the bottom slot to the front, the back to the bottom, the top to the back and the
         * front to the top; from reset it gives [5,1,4,3,0,2] and returns 5.
         */
        int toBottom() {
            int i0 = index[0];
            index[0] = index[5];
            index[5] = index[2];
            index[2] = index[4];
            index[4] = i0;
            onTurned();
            return index[0];
        }

        /**
         * Brings the left slot to the front and shifts back and right along; from reset it gives
         * [1,2,3,0,4,5], and four calls return to the start.
         */
        int toLeft() {
            int i0 = index[0];
            index[0] = index[1];
            index[1] = index[2];
            index[2] = index[3];
            index[3] = i0;
            onTurned();
            return index[0];
        }

        /**
         * Inverse of toLeft; from reset it gives [3,0,1,2,4,5].
         */
        int toRight() {
            int i0 = index[0];
            index[0] = index[3];
            index[3] = index[2];
            index[2] = index[1];
            index[1] = i0;
            onTurned();
            return index[0];
        }

        /**
         * Inverse of toBottom; from reset it gives [4,1,5,3,2,0].
         */
        int toTop() {
            int i0 = index[0];
            index[0] = index[4];
            index[4] = index[2];
            index[2] = index[5];
            index[5] = i0;
            onTurned();
            return index[0];
        }
    }

    private static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Slot the child was added for; only setView assigns it.
         */
        public int position;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Set once onFling fires in the current gesture; the release decision then uses flingPos, the
     * projected progress, instead of scrollPos.
     */
    private boolean fling;
    private float flingPos;

    private GestureDetector gestureDetector;
    private float minScreenWidth;
    private Runnable onTurned;
    /**
     * Progress of the current turn: 0 means the front face is flat, 1 means the revealed face is
     * flat; dispatchDraw, drawChild and isFlipping all read it.
     */
    private float scrollPos;

    /**
     * Target for settle: true eases scrollPos to 1 and commits the turn, false eases it back to 0.
     */
    private boolean shouldTurn;
    private int touchSlop;
    /**
     * Indexed by slot, not by face; CubeIndex decides which slot faces the viewer.
     */
    private View[] views = new View[6];

    /**
     * Runs the onTurned callback after every reset and every rotation, including each intermediate
     * quarter turn seekNext makes while skipping empty faces.
     */
    private CubeIndex cubeIndex = new CubeIndex() {

        @Override
        void onTurned() {
            super.onTurned();
            if (onTurned != null) {
                onTurned.run();
            }
        };

    };

    /**
     * Shared by all drawChild calls; each case saves and restores the camera so rotations do not
     * accumulate between children.
     */
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();

    private boolean horizontalScrollDisallowed = false;
    private boolean verticalScrollDisallowed = false;

    /**
     * Direction of the turn in progress as a Gravity constant; CENTER means idle, and then only
     * the front face is drawn.
     */
    private int scrollTo = Gravity.CENTER;

    public ViewCube(Context context) {
        super(context);
        onCreate();
    }

    public ViewCube(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public ViewCube(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate();
    }

    /**
     * Starts the settle chain toward 0, so the turn is abandoned and scrollTo returns to CENTER
     * when the animation ends.
     */
    private void back() {
        shouldTurn = false;
        postDelayed(settle, 10);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    /**
     * 清空指定位置的View
     * 
     * @param position
     * @return 被清空的位置的View
     */
    public View clearView(int position) {
        // position is a slot index; the CubeIndex mapping is left as is and no redraw is requested
        // here.
        View ret;
        if (views[position] != null) {
            removeView(views[position]);
            ret = views[position];
            views[position] = null;
        } else {
            ret = null;
        }
        return ret;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 在过渡动画的过程中，整体缩小一圈
        if (scrollPos > 0 && scrollPos < 1) {
            // scale = 1 - (1 - (2p - 1)^6) * 0.05: p = 0.5 gives 0.95, p = 0.25 gives about 0.951,
            // and it returns to 1 as p nears 0 or 1, so the shrink is flat through most of the
            // turn.
            float scale = 1 - ((float) -Math.pow((scrollPos - 0.5f) * 2, 6) + 1) * 0.05f;
            canvas.save();
            canvas.scale(scale, scale, (float) getWidth() / 2, (float) getHeight() / 2);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View view, long comp) {
        // Picks the face being revealed with the same fallback order seekNext follows; when idle
        // every view except the front one is rejected at once.
        int position = POSITION_FRONT;
        View currentView = getCurrentViewAt(position);
        View visibleView;
        switch (scrollTo) {
        case Gravity.RIGHT:
            visibleView = getRightVisible();
            break;
        case Gravity.LEFT:
            visibleView = getLeftVisible();
            break;
        case Gravity.TOP:
            visibleView = getTopVisible();
            break;
        case Gravity.BOTTOM:
            visibleView = getBottomVisible();
            break;
        default:
            visibleView = null;
            if (currentView != view)
                return false;
            break;
        }
        switch (scrollTo) {
        // The front face turns about its right edge and the revealed face about its left edge;
        // both pivots sit on the shared edge at x = width * (1 - scrollPos), which slides from the
        // right side at p = 0 (no rotation) to the left at p = 1 (front at -90 degrees, revealed
        // face flat).
        case Gravity.LEFT: {
            float centerY = (float) getHeight() / 2;
            if (currentView == view) {
                camera.save();
                camera.rotateY(-90 * scrollPos);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-view.getWidth(), -centerY);
                matrix.postTranslate(view.getWidth() * (1 - scrollPos), centerY);
            } else if (visibleView == view) {
                camera.save();
                camera.rotateY(90 * (1 - scrollPos));
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(0, -centerY);
                matrix.postTranslate(view.getWidth() * (1 - scrollPos), centerY);
            }
        } break;
        // Mirror of LEFT: the shared edge is at x = width * scrollPos and moves left to right,
        // with the front face pivoting on its left edge.
        case Gravity.RIGHT: {
            float centerY = (float) getHeight() / 2;
            if (currentView == view) {
                camera.save();
                camera.rotateY(90 * scrollPos);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(0, -centerY);
                matrix.postTranslate(view.getWidth() * scrollPos, centerY);
            } else if (visibleView == view) {
                camera.save();
                camera.rotateY(-90 * (1 - scrollPos));
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-view.getWidth(), -centerY);
                matrix.postTranslate(view.getWidth() * scrollPos, centerY);
            }
        } break;
        // Same scheme about the X axis: the front pivots on its bottom edge, the revealed face on
        // its top edge, and the shared edge at y = height * (1 - scrollPos) moves from bottom to
        // top.
        case Gravity.TOP: {
            float centerX = (float) getWidth() / 2;
            if (currentView == view) {
                camera.save();
                camera.rotateX(90 * scrollPos);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-centerX, -view.getHeight());
                matrix.postTranslate(centerX, view.getHeight() * (1 - scrollPos));
            } else if (visibleView == view) {
                camera.save();
                camera.rotateX(-90 * (1 - scrollPos));
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-centerX, 0);
                matrix.postTranslate(centerX, view.getHeight() * (1 - scrollPos));
            }
        } break;
        // The front pivots on its top edge, the revealed face on its bottom edge, and the shared
        // edge at y = height * scrollPos moves from top to bottom.
        case Gravity.BOTTOM: {
            float centerX = (float) getWidth() / 2;
            if (currentView == view) {
                camera.save();
                camera.rotateX(-90 * scrollPos);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-centerX, 0);
                matrix.postTranslate(centerX, view.getHeight() * scrollPos);
            } else if (visibleView == view) {
                camera.save();
                camera.rotateX(90 * (1 - scrollPos));
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-centerX, -view.getHeight());
                matrix.postTranslate(centerX, view.getHeight() * scrollPos);
            }
        } break;
        default:
            // Idle: only the front face draws, with no transform.
            return currentView == view ? super.drawChild(canvas, view, comp) : false;
        }
        // save and restore keep this child's matrix from leaking into the next child's drawing.
        canvas.save();
        canvas.concat(matrix);
        boolean ret = super.drawChild(canvas, view, comp);
        canvas.restore();
        return ret;
    }

    public int findIndex(View key) {
        // Compares by identity; -1 matches POSITION_INVALID when key is in no slot.
        int ret = -1;
        for (int i = 0; i < 6; i++) {
            if (views[i] == key) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * @param position
     *            翻转方向，取 Gravity.LEFT / RIGHT / TOP / BOTTOM
     */
    public void flipTo(int position, boolean smooth) {
        // The smooth path lets turn() ease scrollPos from 0 to 1 and settle commits through
        // seekNext; the other path rotates at once. Values other than the four Gravity sides never
        // rotate, because seekNext ignores them.
        if (smooth) {
            scrollTo = position;
            scrollPos = 0;
            updateChildrenVisibility();
            invalidate();
            turn();
        } else {
            seekNext(position);
            scrollPos = 0;
            scrollTo = Gravity.CENTER;
            updateChildrenVisibility();
            invalidate();
        }
    }

    public void flipToTheFirstVisiblePosition() {
        int i;
        // Finds the lowest slot holding a non-skipped view and rotates it to the front: slot 1 by
        // one toLeft, 2 by two, 3 by one toRight, 4 by toTop, 5 by toBottom. When slot 0 qualifies
        // or all are empty, i is 0 or 6 and no rotation happens.
        cubeIndex.reset();
        for (i = 0; i < 6; i++) {
            if (shouldSkip(views[i])) {
                continue;
            }
            break;
        }
        switch (i) {
        case 5:
            cubeIndex.toBottom();
            break;
        case 4:
            cubeIndex.toTop();
            break;
        case 3:
            cubeIndex.toRight();
            break;
        case 2:
            cubeIndex.toLeft();
            cubeIndex.toLeft();
            break;
        case 1:
            cubeIndex.toLeft();
            break;
        }
        updateChildrenVisibility();
        invalidate();
    }

    public View getBottomVisible() {
        // Checks bottom, back, then top, the order repeated toBottom brings them to the front, so
        // the result is the face seekNext(BOTTOM) lands on; null when all three are empty.
        View view = views[cubeIndex.getAt(5)];
        if (shouldSkip(view)) {
            view = views[cubeIndex.getAt(2)];
            if (shouldSkip(view)) {
                view = views[cubeIndex.getAt(4)];
                if (shouldSkip(view)) {
                    view = null;
                }
            }
        }
        return view;
    }

    public View getCurrentViewAt(int position) {
        // position is a face, resolved to a slot through CubeIndex.
        return views[cubeIndex.getAt(position)];
    }

    public int getFrontIndex() {
        return cubeIndex.getAt(0);
    }

    public View getLeftVisible() {
        // Checks left, back, right, the order repeated toLeft reaches them; getRightVisible checks
        // the same three, so both are null together.
        View view = views[cubeIndex.getAt(1)];
        if (shouldSkip(view)) {
            view = views[cubeIndex.getAt(2)];
            if (shouldSkip(view)) {
                view = views[cubeIndex.getAt(3)];
                if (shouldSkip(view)) {
                    view = null;
                }
            }
        }
        return view;
    }

    public View getRightVisible() {
        // Same three faces as getLeftVisible, in the order repeated toRight reaches them.
        View view = views[cubeIndex.getAt(3)];
        if (shouldSkip(view)) {
            view = views[cubeIndex.getAt(2)];
            if (shouldSkip(view)) {
                view = views[cubeIndex.getAt(1)];
                if (shouldSkip(view)) {
                    view = null;
                }
            }
        }
        return view;
    }

    public View getTopVisible() {
        // Checks top, back, bottom, the order repeated toTop brings them to the front.
        View view = views[cubeIndex.getAt(4)];
        if (shouldSkip(view)) {
            view = views[cubeIndex.getAt(2)];
            if (shouldSkip(view)) {
                view = views[cubeIndex.getAt(5)];
                if (shouldSkip(view)) {
                    view = null;
                }
            }
        }
        return view;
    }

    public View getViewAt(int position) {
        // position is a slot, so the result ignores any rotation.
        return views[position];
    }

    public boolean isFlipping() {
        // Strictly between 0 and 1; both ends count as idle.
        return scrollPos > 0 && scrollPos < 1;
    }

    public boolean isHorizontalScrollingDisallowed() {
        return horizontalScrollDisallowed;
    }

    public boolean isHorizontallyScrollable() {
        // Checking one side is enough, since the left and right lookups cover the same three
        // faces.
        return !horizontalScrollDisallowed && getLeftVisible() != null;
    }

    public boolean isVerticalScrollingDisallowed() {
        return verticalScrollDisallowed;
    }

    public boolean isVerticallyScrollable() {
        // As with the horizontal check, the top and bottom lookups cover the same faces.
        return !verticalScrollDisallowed && getTopVisible() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Created on the first intercepted event; onTouchEvent relies on it already existing.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Stops any pending settle, commits a turn that was finishing (seekNext does
                    // nothing for CENTER) and starts the new gesture idle.
                    removeCallbacks(settle);
                    if (shouldTurn) {
                        seekNext(scrollTo);
                    }
                    scrollTo = Gravity.CENTER;
                    scrollPos = 0;
                    fling = false;
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Projects the turn half a second ahead in view widths or heights, e.g.
                    // velocityX 2000 px/s on a 1000 px wide view adds 1.0 for RIGHT. The sign
                    // follows scrollTo, so a fling backward lowers it; idle adds 0.
                    float flingPos = 0;
                    switch (scrollTo) {
                    case Gravity.RIGHT:
                        flingPos = velocityX * 0.5f / getWidth();
                        break;
                    case Gravity.LEFT:
                        flingPos = -velocityX * 0.5f / getWidth();
                        break;
                    case Gravity.TOP:
                        flingPos = -velocityY * 0.5f / getHeight();
                        break;
                    case Gravity.BOTTOM:
                        flingPos = velocityY * 0.5f / getHeight();
                        break;
                    }
                    fling = true;
                    ViewCube.this.flingPos = scrollPos + flingPos;
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Travel is measured from the down event, not per step. A branch is taken when
                    // travel exceeds touchSlop and the turn is idle, already horizontal, or has
                    // vertical drift under 2 * touchSlop, which lets a vertical turn switch axis.
                    // Progress is travel / minScreenWidth, e.g. 540 px on a 1080 px short side
                    // gives 0.5.
                    if (isHorizontallyScrollable() && getWidth() > 0) {
                        if (((int) Math.abs(e2.getRawY() - e1.getRawY()) < 2 * touchSlop || scrollTo == Gravity.CENTER
                                || scrollTo == Gravity.LEFT || scrollTo == Gravity.RIGHT)
                                && (int) (e2.getRawX() - e1.getRawX()) > touchSlop) {
                            scrollTo = Gravity.RIGHT;
                            scrollPos = (e2.getRawX() - e1.getRawX()) / minScreenWidth;
                        } else if (((int) Math.abs(e2.getRawY() - e1.getRawY()) < 2 * touchSlop
                                || scrollTo == Gravity.CENTER || scrollTo == Gravity.LEFT || scrollTo == Gravity.RIGHT)
                                && (int) (e1.getRawX() - e2.getRawX()) > touchSlop) {
                            scrollTo = Gravity.LEFT;
                            scrollPos = (e1.getRawX() - e2.getRawX()) / minScreenWidth;
                        }
                    }
                    // These checks run after the horizontal ones, so when both axes qualify the
                    // vertical result wins; progress also divides by minScreenWidth.
                    if (isVerticallyScrollable() && getHeight() > 0) {
                        if (((int) Math.abs(e2.getRawX() - e1.getRawX()) < 2 * touchSlop || scrollTo == Gravity.CENTER
                                || scrollTo == Gravity.TOP || scrollTo == Gravity.BOTTOM)
                                && (int) (e2.getRawY() - e1.getRawY()) > touchSlop) {
                            scrollTo = Gravity.BOTTOM;
                            scrollPos = (e2.getRawY() - e1.getRawY()) / minScreenWidth;
                        } else if (((int) Math.abs(e2.getRawX() - e1.getRawX()) < 2 * touchSlop
                                || scrollTo == Gravity.CENTER || scrollTo == Gravity.TOP || scrollTo == Gravity.BOTTOM)
                                && (int) (e1.getRawY() - e2.getRawY()) > touchSlop) {
                            scrollTo = Gravity.TOP;
                            scrollPos = (e1.getRawY() - e2.getRawY()) / minScreenWidth;
                        }
                    }
                    // Only the upper bound needs clamping, since a branch is entered only with
                    // travel above touchSlop.
                    scrollPos = Math.min(1, scrollPos);
                    updateChildrenVisibility();
                    if (scrollTo != Gravity.CENTER) {
                        invalidate();
                        return true;
                    } else {
                        return true;
                    }
                }

            });
        }
        boolean ret;
        // Captured before the detector runs so the MOVE that starts a turn can be recognised.
        int oldScrollTo = scrollTo;
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Intercepts only the MOVE that switches from idle to a direction; from then on the
            // gesture goes to onTouchEvent, and until then children keep the events.
            if (oldScrollTo != Gravity.CENTER || scrollTo == Gravity.CENTER) {
                ret = super.onInterceptTouchEvent(ev);
            } else {
                ret = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // Eases any partial progress back toward 0.
            back();
            ret = super.onInterceptTouchEvent(ev);
            break;
        case MotionEvent.ACTION_UP:
            back();
            ret = super.onInterceptTouchEvent(ev);
            break;
        default:
            ret = super.onInterceptTouchEvent(ev);
            break;
        }
        return ret;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child sits at the origin, overlapping; drawChild and the visibility flags choose
        // what shows.
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * 子视图尺寸固定为容器尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Moves the camera farther back for larger views: z = density * max(w, h) /
            // minScreenWidth * -12, e.g. density 2 and 1080x1920 with a 1080 px short side give
            // about -42.7. Camera.setLocation needs API 12, hence the guard.
            float density = getContext().getResources().getDisplayMetrics().density;
            float frontLength = Math.max(w, h);
            float z = density * frontLength / minScreenWidth * -12;
            camera.setLocation(0, 0, z);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the detector created in onInterceptTouchEvent.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
            back();
            break;
        case MotionEvent.ACTION_UP:
            // A fling projection overrides drag distance; past the halfway point the turn
            // completes, otherwise it springs back, e.g. a 0.3 drag with a fling adding 0.4 gives
            // 0.7 and turns.
            float effective = fling ? flingPos : scrollPos;
            if (effective > 0.5f) {
                turn();
            } else {
                back();
            }
            break;
        }
        // Consumes every event so the rest of the gesture stays with this view.
        return true;
    }

    /**
     * 请求禁止水平滚动
     */
    public void requestDisallowHorizontalScrolling(boolean scrolling) {
        // true makes isHorizontallyScrollable return false, which blocks new horizontal turns in
        // onScroll.
        horizontalScrollDisallowed = scrolling;
    }

    /**
     * 请求禁止垂直滚动
     */
    public void requestDisallowVerticalScrolling(boolean scrolling) {
        verticalScrollDisallowed = scrolling;
    }

    /**
     * 重置
     */
    public void resetPosition() {
        // reset also fires the onTurned callback; scrollTo and scrollPos are left unchanged.
        cubeIndex.reset();
        updateChildrenVisibility();
        invalidate();
    }

    protected void setChildLayerType(View view, int type) {
        // Skips setLayerType when the type already matches.
        if (view.getLayerType() != type) {
            view.setLayerType(type, null);
        }
    }

    /**
     * 每次立方体转面后执行
     */
    public void setOnTurnedCallback(Runnable runnable) {
        onTurned = runnable;
    }

    /**
     * 为指定位置设置View
     * 
     * @param position
     *            参见ViewCube提供的[POSITION_*]常量
     */
    public void setView(int position, View view) {
        // Clearing first detaches any view already in this slot; a null view leaves the slot
        // empty. Visibility is not refreshed here.
        clearView(position);
        views[position] = view;
        if (view != null) {
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.position = position;
            addView(view, params);
        }
    }

    protected boolean shouldSkip(View view) {
        // Overridable test for an empty face; every fallback in the get*Visible methods, seekNext
        // and updateChildrenVisibility goes through it.
        return view == null;
    }

    private void onCreate() {
        // touchSlop gates drag start; minScreenWidth, the shorter display side in pixels, scales
        // drag distance on both axes.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        minScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private void seekNext(int direction) {
        // Rotates one quarter turn at a time until the front holds a non-skipped view or the front
        // slot is back where it started after four turns. E.g. with slots 1 and 2 empty, LEFT from
        // reset passes 1 and 2 and stops on 3. Other directions leave the front unchanged, so the
        // loop ends at once.
        int at = cubeIndex.getAt(POSITION_FRONT);
        for (;;) {
            switch (direction) {
            case Gravity.LEFT:
                cubeIndex.toLeft();
                break;
            case Gravity.RIGHT:
                cubeIndex.toRight();
                break;
            case Gravity.TOP:
                cubeIndex.toTop();
                break;
            case Gravity.BOTTOM:
                cubeIndex.toBottom();
                break;
            }
            if (cubeIndex.getAt(POSITION_FRONT) != at && shouldSkip(getCurrentViewAt(POSITION_FRONT))) {
                continue;
            } else {
                break;
            }
        }
    }

    private void setChildVisibility(View view, int visibility) {
        // Does nothing when unchanged; a view becoming visible is invalidated so it redraws.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                view.invalidate();
            }
        }
    }

    private Runnable settle = new Runnable() {

        public void run() {
            // Drops any other pending post of this runnable, so repeated turn and back calls keep
            // a single 10 ms chain.
            removeCallbacks(this);
            float dest = shouldTurn ? 1 : 0;
            // Each step covers 30% of the remaining distance and snaps within 0.05: from 0.6
            // toward 1 it goes 0.72, 0.804, 0.863, 0.904, 0.933, 0.953, then 1.
            scrollPos = scrollPos + (dest - scrollPos) * 0.3f;
            if (Math.abs(scrollPos - dest) < 0.05f) {
                scrollPos = dest;
            }
            if (scrollPos != dest) {
                postDelayed(settle, 10);
            } else {
                // The rotation is committed and progress reset in the same step, so drawing never
                // sees a committed turn still at scrollPos 1.
                if (scrollPos == 1) {
                    seekNext(scrollTo);
                    scrollPos = 0;
                }
                scrollTo = Gravity.CENTER;
                updateChildrenVisibility();
            }
            invalidate();
        }

    };

    private void turn() {
        // Unlike back, the chain ends by committing the turn in the scrollTo direction.
        shouldTurn = true;
        postDelayed(settle, 10);
    }

    private void updateChildrenVisibility() {
        // The front face is visible unless skipped, with a hardware layer only while a turn is in
        // progress.
        View child0 = views[cubeIndex.getAt(POSITION_FRONT)];
        if (child0 != null) {
            int vis = shouldSkip(child0) ? View.INVISIBLE : View.VISIBLE;
            setChildVisibility(child0, vis);
            if (scrollTo != Gravity.CENTER && child0.getVisibility() == View.VISIBLE) {
                setChildLayerType(child0, View.LAYER_TYPE_HARDWARE);
            } else {
                setChildLayerType(child0, View.LAYER_TYPE_NONE);
            }
        }
        View visible;
        switch (scrollTo) {
        case Gravity.LEFT:
            visible = getLeftVisible();
            break;
        case Gravity.RIGHT:
            visible = getRightVisible();
            break;
        case Gravity.TOP:
            visible = getTopVisible();
            break;
        case Gravity.BOTTOM:
            visible = getBottomVisible();
            break;
        default:
            visible = null;
            break;
        }
        // Of the other faces only the one the current direction reveals stays visible; when idle
        // all of them are hidden.
        for (int i = 1; i < 6; i++) {
            View child = views[cubeIndex.getAt(i)];
            if (child != null) {
                int vis = child == visible ? View.VISIBLE : View.INVISIBLE;
                setChildVisibility(child, vis);
                if (scrollTo != Gravity.CENTER && child.getVisibility() == View.VISIBLE) {
                    setChildLayerType(child, View.LAYER_TYPE_HARDWARE);
                } else {
                    setChildLayerType(child, View.LAYER_TYPE_NONE);
                }
            }
        }
    }

}
