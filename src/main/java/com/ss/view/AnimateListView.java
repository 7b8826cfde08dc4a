/*
 * Extends ListView with three behaviours that share its touch and layout hooks. dispatchTouchEvent
 * lets a row that the OnSwipeListener allows be dragged sideways. animateSwipe then slides it back
 * or off and reports it, while drawChild paints a fading swipe colour in the strip it uncovers.
 * animateItemsOnNextLayout snapshots each visible item's child index, and the next onLayout
 * animates each child from its old slot or as a new entry. invokeAutoScroll takes a screen y and
 * starts a self-reposting runnable that scrolls while y stays near the top or bottom edge.
 */
package com.ss.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.utils.U;

import java.util.HashMap;

public class AnimateListView extends ListView {

    /**
     * canSwipe gets the pointToPosition result from ACTION_DOWN, which may be INVALID_POSITION.
     * onSwipedOut runs after the row has slid fully out and before its translation is reset to 0.
     */
    public static interface OnSwipeListener {
        boolean canSwipe(int position);
        void onSwipedOut(AnimateListView listView, int position);
    }

    public static final long DURATION_ITEM_ANIMATION = 300;

    private static final long AUTO_SCROLL_DELAY = 700;

    private static final int DURATION_SWIPE = 150;

    /**
     * Holds the caller's listener. The superclass keeps onScrollListenerEx installed, and that
     * wrapper forwards to this one.
     */
    private OnScrollListener onScrollListener;

    private ItemIdMapper idMapper;

    private OnSwipeListener onSwipeListener;

    private int swipeColor = Color.TRANSPARENT;

    private Paint paintSwipeColor;

    /**
     * Swipes can only begin while this is SCROLL_STATE_IDLE, so a drag that is already scrolling
     * the list never turns into a swipe.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private OnScrollListener onScrollListenerEx = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
            if (onScrollListener != null)
                onScrollListener.onScroll(view, arg1, arg2, arg3);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            scrollState = state;
            if (onScrollListener != null)
                onScrollListener.onScrollStateChanged(view, state);
        }
    };

    private int downX;

    /**
     * Adapter position of the tracked row, or INVALID_POSITION when the row under ACTION_DOWN
     * cannot be swiped.
     */
    private int swipingPosition;

    private boolean swiping;

    /**
     * Maps each item, or its mapped id when an ItemIdMapper is set, to its child index at snapshot
     * time. Keys match by equals and hashCode, and a duplicate key keeps the later index.
     */
    private HashMap<Object, Integer> prevIndex = new HashMap<Object, Integer>();

    private boolean animateItems = false;

    private long duration = DURATION_ITEM_ANIMATION;

    /**
     * Reposts itself every AUTO_SCROLL_DELAY until removed. It reads scrollDown on every run, so a
     * change of direction needs no new runnable. Each step moves one first-child height over 400
     * ms. Going up, it brings the previous position to the top, except at position 0, where it
     * scrolls by pixels instead.
     */
    private Runnable autoScroll = new Runnable() {

        @Override
        public void run() {
            if (getChildCount() == 0) {
                // No child to measure a step from; try again on the next run.
            } else if (scrollDown) {
                smoothScrollBy(getChildAt(0).getHeight(), 400);
            } else {
                int pos = getFirstVisiblePosition();
                if (pos == ListView.INVALID_POSITION || pos < 1)
                    smoothScrollBy(-getChildAt(0).getHeight(), 400);
                else
                    smoothScrollToPositionFromTop(pos - 1, 0, 400);
            }
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    private boolean autoScrollPosted = false;

    private boolean scrollDown = false;

    private int[] location = new int[2];

    private int touchSlop = -1;

    public AnimateListView(Context context) {
        super(context);
        // Calls super because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(onScrollListenerEx);
    }

    public AnimateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(onScrollListenerEx);
    }

    public AnimateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(onScrollListenerEx);
    }

    private void animateSwipe(final int position, final boolean cancelled) {
        // The child index is the adapter position minus the first visible position. If the row has
        // scrolled out of view, only the re-enable step below runs.
        final View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            ValueAnimator animator;
            // A cancelled swipe returns to 0. Otherwise the row keeps going in the direction it
            // was dragged until it is a full width off. A translation of exactly 0 goes left.
            if (cancelled)
                animator = ValueAnimator.ofFloat(child.getTranslationX(), 0);
            else if (child.getTranslationX() > 0)
                animator = ValueAnimator.ofFloat(child.getTranslationX(), child.getWidth());
            else
                animator = ValueAnimator.ofFloat(child.getTranslationX(), -child.getWidth());

            animator.setDuration(DURATION_SWIPE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float)animation.getAnimatedValue();
                    child.setTranslationX(v);
                    // Invalidates the list rather than the child, so drawChild repaints the colour
                    // strip on every frame.
                    if (Color.alpha(swipeColor) > 0)
                        invalidate();
                }
            });

            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Only a completed swipe is reported. The translation goes back to 0 after the
                    // listener has handled the row.
                    if (!cancelled && onSwipeListener != null) {
                        onSwipeListener.onSwipedOut(AnimateListView.this, position);
                        child.setTranslationX(0);
                        if (Color.alpha(swipeColor) > 0)
                            invalidate();
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            animator.start();
        }
        // Re-enables the list that ACTION_MOVE disabled when the swipe began, even if the child is
        // gone. Because it is posted, it runs after the current event has gone to super while the
        // list is still disabled.
        post(new Runnable() {

            @Override
            public void run() {
                setEnabled(true);
            }
        });
    }

    /**
     * position is a child index, not an adapter position. The result is an enter animation for
     * items missing from the snapshot, a slide from the old slot for items whose index changed,
     * and null for items that kept their index or whose views are absent.
     */
    private Animation getItemAnimation(int position) {
        int startPos = getFirstVisiblePosition();
        Object obj = getAdapter().getItem(startPos + position);
        if (obj != null) {
            if (idMapper != null)
                obj = idMapper.getId(obj);
            Animation animation = null;
            if (!prevIndex.containsKey(obj)) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.l_kit_enter_from_back);
                animation.setDuration(U.scaleDuration(getContext(), duration));
                return animation;
            } else {
                int oldIndex = prevIndex.get(obj);
                if (oldIndex != position) {
                    View oldNode = getChildAt(oldIndex);
                    View node = getChildAt(position);

                    // When no child sits at the old index any more, the offset is estimated from
                    // this row's height. For example, oldIndex 7, position 5 and height 100 start
                    // the row 200 px lower.
                    if (oldNode == null && node != null) {
                        if (oldIndex >= 0) {
                            animation = new TranslateAnimation(0, 0, (oldIndex - position) * node.getHeight(), 0);
                        } else {
                            animation = AnimationUtils.loadAnimation(getContext(), R.anim.l_kit_enter_from_back);
                        }
                        animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                                android.R.interpolator.decelerate_cubic));
                        animation.setDuration(U.scaleDuration(getContext(), duration));
                        return animation;
                    } else if (node != null) {
                        Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(),
                                android.R.interpolator.decelerate_cubic);
                        // Starts this child at the top of whichever child now occupies its old
                        // index, then slides it to its own top.
                        animation = new TranslateAnimation(0, 0, oldNode.getTop() - node.getTop(), 0);
                        animation.setInterpolator(interpolator);
                        animation.setDuration(U.scaleDuration(getContext(), duration));
                        return animation;
                    }
                }
            }
        }
        return null;
    }

    private void startChildAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            Animation animation = getItemAnimation(i);
            if (animation != null) {
                View view = getChildAt(i);
                view.startAnimation(animation);
            }
        }
        prevIndex.clear();
    }

    public void animateItemsOnNextLayout() {
        animateItemsOnNextLayout(DURATION_ITEM_ANIMATION);
    }

    /**
     * Call this before changing the adapter's data, so the snapshot holds the items as currently
     * laid out. Children past the adapter's count are left out.
     */
    public void animateItemsOnNextLayout(long duration) {
        this.duration = duration;
        animateItems = true;
        prevIndex.clear();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            if (position < getAdapter().getCount()) {
                Object obj = getAdapter().getItem(position);
                if (idMapper != null) {
                    prevIndex.put(idMapper.getId(obj), i);
                } else {
                    prevIndex.put(obj, i);
                }
            }
        }
    }

    /**
     * Needed because the runnable reposts itself until it is removed, either here or by
     * invokeAutoScroll once y leaves both edge zones.
     */
    public void clearAutoScroll() {
        removeCallbacks(autoScroll);
        autoScrollPosted = false;
    }

    public void clearLayoutAnimation() {
        animateItems = false;
        prevIndex.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.clearAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = (int)ev.getX();
                int pos = pointToPosition(downX, (int)ev.getY());
                if (onSwipeListener != null && onSwipeListener.canSwipe(pos)) {
                    swipingPosition = pos;
                } else {
                    swipingPosition = INVALID_POSITION;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    requestDisallowInterceptTouchEvent(false);
                    // A swipe completes only on ACTION_UP after at least a quarter of the width in
                    // horizontal travel. On an 800 px list, 200 px completes it and 199 px springs
                    // it back.
                    boolean cancelled = ev.getAction() == MotionEvent.ACTION_CANCEL
                            || Math.abs((int)ev.getX() - downX) < getWidth() / 4;
                    animateSwipe(swipingPosition, cancelled);
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe starts at most once per gesture: on the first move past the touch slop,
                // while the list is idle and the row is swipable. It then clears the pressed
                // state, stops parents from intercepting, and disables the list until animateSwipe
                // re-enables it.
                if (!swiping && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && swipingPosition != INVALID_POSITION && Math.abs((int)ev.getX() - downX) > touchSlop) {
                    swiping = true;
                    setPressed(false);
                    requestDisallowInterceptTouchEvent(true);
                    setEnabled(false);
                }
                if (swiping) {
                    // The row follows the finger by the x distance from ACTION_DOWN. If it has
                    // scrolled off, only the invalidate runs.
                    View child = getChildAt(swipingPosition - getFirstVisiblePosition());
                    if (child != null) {
                        child.setTranslationX(ev.getX() - downX);
                        child.setPressed(false);
                    }
                    if (Color.alpha(swipeColor) > 0)
                        invalidate();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);

        if (onSwipeListener != null && Color.alpha(swipeColor) > 0 && child.getTranslationX() != 0) {
            if (paintSwipeColor == null) {
                paintSwipeColor = new Paint();
                paintSwipeColor.setStyle(Paint.Style.FILL);
            }
            paintSwipeColor.setColor(this.swipeColor);
            // setAlpha replaces the colour's own alpha with one that fades with distance. A 400 px
            // row moved 100 px gives 255 - 25500 / 400 = 255 - 63 = 192. A row moved left uncovers
            // the strip at its right edge.
            paintSwipeColor.setAlpha(255 - (int)Math.abs(child.getTranslationX()) * 255 / child.getWidth());
            if (child.getTranslationX() < 0) {
                canvas.drawRect(child.getRight() + child.getTranslationX(), child.getTop(), child.getRight(),
                        child.getBottom(), paintSwipeColor);
            } else {
                canvas.drawRect(child.getLeft(), child.getTop(), child.getLeft() + child.getTranslationX(),
                        child.getBottom(), paintSwipeColor);
            }
        }

        return result;
    }

    /**
     * Skips a first row whose top is cut off. For example, first visible 10 with a top of -20
     * gives 11, or INVALID_POSITION if 11 is not on screen.
     */
    public int getFirstFullyVisiblePosition() {
        if (getChildCount() > 0) {
            int pos = getFirstVisiblePosition();
            if (pos != INVALID_POSITION) {
                if (getChildAt(0).getTop() < 0)
                    pos = pos + 1;
                if (pos > getLastVisiblePosition())
                    pos = INVALID_POSITION;
                return pos;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * y is compared with getLocationOnScreen, so it must be a screen coordinate. Each edge zone
     * reaches half the first child's height in from the padding, and is active only while the list
     * can still scroll that way. Entering a zone posts autoScroll after AUTO_SCROLL_DELAY, and
     * switching zones restarts that delay. Staying in one zone leaves the timer running, and
     * leaving both cancels it.
     */
    public void invokeAutoScroll(int y) {
        if (getChildCount() == 0)
            return;
        getLocationOnScreen(location);
        if ((getFirstVisiblePosition() > 0 || getChildAt(0).getTop() < 0) 
                && y <= location[1] + getPaddingTop() + getChildAt(0).getHeight() / 2) {
            if (!autoScrollPosted) {
                postDelayed(autoScroll, AUTO_SCROLL_DELAY);
                autoScrollPosted = true;
            } else if (scrollDown) {
                removeCallbacks(autoScroll);
                postDelayed(autoScroll, AUTO_SCROLL_DELAY);
            }
            scrollDown = false;
        } else if (getLastVisiblePosition() < getAdapter().getCount() - 1 
                && y >= location[1] + getHeight() - getPaddingBottom() - getChildAt(0).getHeight() / 2) {
            if (!autoScrollPosted) {
                postDelayed(autoScroll, AUTO_SCROLL_DELAY);
                autoScrollPosted = true;
            } else if (!scrollDown) {
                removeCallbacks(autoScroll);
                postDelayed(autoScroll, AUTO_SCROLL_DELAY);
            }
            scrollDown = true;
        } else if (autoScrollPosted) {
            removeCallbacks(autoScroll);
            autoScrollPosted = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The one-shot request is used up by this layout either way.
        if (animateItems) {
            if (changed) {
                // When the bounds changed, a zero-length, fully transparent animation on the list
                // itself moves the start of the child animations into its end callback during
                // drawing, instead of inside this layout pass.
                Animation animation = new AlphaAnimation(0.0f, 0.0f);
                animation.setDuration(0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startChildAnimations();
                    }
                });
                startAnimation(animation);
            } else {
                startChildAnimations();
            }
            animateItems = false;
        }
    }

    public void setItemIdMapper(ItemIdMapper idMapper) {
        this.idMapper = idMapper;
    }

    /**
     * Does not call super, because the wrapper installed in the constructors must stay registered
     * to keep scrollState current. That wrapper forwards calls to l.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.onScrollListener = l;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * Fully transparent, which is the default, turns off the strip painting and its extra
     * invalidations.
     */
    public void setSwipeColor(int swipeColor) {
        this.swipeColor = swipeColor;
    }
}
