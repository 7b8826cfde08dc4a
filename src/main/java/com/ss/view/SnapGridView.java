/*
 * A grid that, once a scroll comes to rest, eases the list so that a whole row starts at the top.
 * A touch scroll clears the pending snap. Idle records the first visible position and sets
 * shouldSnap. computeScroll then posts the snap runnable, and ACTION_DOWN removes it again. While
 * custom animation is on, the row cut off by the bottom edge is shrunk and clipped, the top edge
 * can fade out, and a shadow of up to 160 alpha tracks the bottom row during scrolling. Callers
 * must register listeners through setOnScrollListenerEx, because the platform listener slot holds
 * the snapping logic.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;

public class SnapGridView extends AnimateGridView {
	private Paint paint;
	private boolean fadingTop;
	/**
	 * DST_OUT erases the destination wherever the paint is opaque. With the black-to-transparent
	 * gradient it fades the top band of the view.
	 */
	private PorterDuffXfermode Xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	private boolean useSaveLayer = false;
	/**
	 * Set by onOverScrolled and cleared on every onScroll callback. The snap runnable does nothing
	 * while this is set, so the list does not snap away from the end.
	 */
	private boolean scrolledToBottom = false;
	private boolean disableSnapScroll;
	private boolean disableCustomAnimation;
	private boolean scrollListenerDisabled;
	private OnScrollListener onScrollListener;

	private int touchSlop;
	private boolean cancelled;
	private float downX;

	private boolean shouldSnap;
	private int snapTo;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public int getScrollState() {
		return scrollState;
	}

	/**
	 * Picks the row to land on from how much of the partly hidden first child is still showing.
	 * For example, top -30 and bottom 70 give middle 20, so it returns to snapTo. Top -80 and
	 * bottom 20 give middle -30, so it moves ahead by one row (snapTo + getNumColumns()).
	 */
	private Runnable snap = new Runnable() {
		@Override
		public void run() {
			final View v = getChildAt(0);
			if (!scrolledToBottom && v != null && v.getTop() < 0) {
				final int middle = (v.getTop() + v.getBottom()) / 2;

				smoothScrollToPositionFromTop(getSafeSnapTo(middle >= 0 ? snapTo : snapTo + getNumColumns()), 0, 100);
			}

		}

		// Clamps the target to the start of the last row. With 10 items and 3 columns the upper
		// bound is 10 - 10 % 3 = 9, and anything negative becomes 0.
		private int getSafeSnapTo(int snapTo) {

			return Math.max(0, Math.min(snapTo, getCount() - getCount() % getNumColumns()));
		}
	};

	@Override
	public void computeScroll() {
		super.computeScroll();
		// The flag is cleared once the runnable has been posted, so a single idle transition
		// produces at most one snap.
		if (shouldSnap) {
			post(snap);
			shouldSnap = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels a snap that is still queued, so the list never fights the
			// finger.
			removeCallbacks(snap);
			cancelled = false;
			downX = ev.getRawX();
			break;

		case MotionEvent.ACTION_MOVE:
			// Only a mostly horizontal drag of more than five touch slops that starts while the
			// list is idle is treated as not belonging to the list. The list receives a synthetic
			// CANCEL once, so it stops tracking. The action is then restored so the parent still
			// dispatches the original move. `cancelled` limits this to once per gesture.
			if (!cancelled && (getScrollState() == OnScrollListener.SCROLL_STATE_IDLE)) {
				if (Math.abs(ev.getRawX() - downX) > touchSlop * 5) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
					onTouchEvent(ev);
					ev.setAction(MotionEvent.ACTION_MOVE);
					cancelled = true;
				}
			}
			break;

		}
		return super.dispatchTouchEvent(ev);
	}

	private static int PixelFromDP(Context context, int dp) {
		// Integer conversion truncates toward zero. For example, 5 dp at 480 dpi gives 5 * 480 /
		// 160 = 15 px.
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160;
	}

	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			// The gradient runs from opaque black at y = 0 to transparent at 5 dp, and CLAMP keeps
			// it transparent below that. The paint is built lazily and shared by both effects in
			// draw().
			LinearGradient lg = new LinearGradient(0, 0, 0, PixelFromDP(getContext(), 5), Color.BLACK, Color.TRANSPARENT,
					Shader.TileMode.CLAMP);
			paint.setShader(lg);
		}
		return paint;
	}

	public SnapGridView(Context context) {
		super(context);
		onCreate();
	}

	public SnapGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}

	public SnapGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate();
	}

	public void onCreate() {
		fadingTop = false;

		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();

		// The internal listener is installed before scrollListenerDisabled is set. The override
		// below therefore lets this one call through and rejects every later one.
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					shouldSnap = false;
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					invalidate();
					if ((getLastVisiblePosition() >= getAdapter().getCount() - 1)
							&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom())) {
						; // don't snap at bottom of list
					} else if (!disableSnapScroll) {
						// The snap target is the first visible position. It is read while idle and
						// consumed later by the posted runnable.
						snapTo = view.getFirstVisiblePosition();
						shouldSnap = true;
					}
					break;

				}
				// The field is updated after the switch, so getScrollState() still returns the
				// previous state until the forwarding step.
				SnapGridView.this.scrollState = scrollState;
				if (onScrollListener != null) {

					onScrollListener.onScrollStateChanged(view, scrollState);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				scrolledToBottom = false;
				if (onScrollListener != null) {

					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

				}
			}
		});
		scrollListenerDisabled = true;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// A non-negative or clamped vertical over-scroll marks the end of the list, which
		// suppresses the next snap.
		if (scrollY >= 0 || clampedY) {
			scrolledToBottom = true;
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

	}

	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		// On API 23 and later with snapping enabled, accessibility row scrolling is mapped to item
		// positions. For example, row 2 with 3 columns selects item 6. A missing or negative row
		// still consumes the action without moving.
		if (Build.VERSION.SDK_INT >= 23 && !disableSnapScroll
				&& action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION.getId()) {
			// scroll by rows, so the first item of the row becomes the selection
			final int row = arguments.getInt("android.view.accessibility.action.ARGUMENT_ROW_INT", -1);
			if (row >= 0) {
				setSelection(row * getNumColumns());
			}
			return true;
		} else {
			return super.performAccessibilityAction(action, arguments);
		}
	}

	public void setSnapScrollDisabled(boolean disableSnapScroll) {
		this.disableSnapScroll = disableSnapScroll;
	}

	public void setOnScrollListenerEx(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		if (scrollListenerDisabled) {
			Log.e("SnapGridView", "setOnScrollListener() is disabled! Use setOnScrollListenerEx() instead.");
		} else {
			super.setOnScrollListener(onScrollListener);
		}
	}
	
	public void setCustomAnimationDisabled(boolean disableCustomAnimation) {
		this.disableCustomAnimation = disableCustomAnimation;
	}

	public void setFadingTopEdgeEnabled(boolean fadingTop) {
		this.fadingTop = fadingTop;
	}

	public void drawChildSafely(boolean enabled) {
		this.useSaveLayer = enabled;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

		// Only a child that straddles the bottom padding edge gets the clip and shrink treatment.
		// Other children take the plain path below.
		if (child.getBottom() > getHeight() - getPaddingBottom() && child.getTop() < getHeight() - getPaddingBottom()) {
			int ret = 0;
			final int width = getWidth();
			final int paddingLeft = getPaddingLeft();
			final int paddingRight = getPaddingRight();
			final int y1 = getHeight() - getPaddingBottom();
			canvas.save();
			// On API 18, or when drawChildSafely(true) was called, an offscreen layer bounds the
			// child instead of clipRect. Both paths stop the child at y1.
			if (useSaveLayer || Build.VERSION.SDK_INT == 18) {
				ret = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), y1, null,
						Canvas.ALL_SAVE_FLAG);
			} else {
				canvas.clipRect(getPaddingLeft(), child.getTop(), getWidth() - getPaddingRight(), y1);
			}

			if (!disableCustomAnimation) {
				// Moves the child up so its bottom lines up with y1. For example, with y1 = 1000,
				// top 900 and bottom 1100, the shift is -100.
				canvas.translate(0, y1 - child.getBottom());

				// Since bottom exceeds y1, (y1 - top) / height is below 1, so t stays in [0.95,
				// 1). In the example above, 100 / 200 = 0.5, which is raised to 0.95. The scale
				// pivots at half the content width and midway between the child top and y1.
				float t = Math.max(0.95f, (float) (y1 - child.getTop()) / (float) child.getHeight());
				canvas.scale(t, t, (width - paddingLeft - paddingRight) / 2, (child.getTop() + y1) / 2);
			}
			boolean r = super.drawChild(canvas, child, drawingTime);

			if (useSaveLayer || Build.VERSION.SDK_INT == 18) {
				canvas.restoreToCount(ret);

			}
			canvas.restore();
			return r;
		} else {
			// A child partly above the top edge is drawn into its own layer on the layer path. The
			// clip then starts at y = 0.
			if ((useSaveLayer || Build.VERSION.SDK_INT == 18) && child.getTop() < 0) {
				int savedID = canvas.saveLayer(child.getLeft(), 0, child.getRight(), child.getBottom(), null,
						Canvas.ALL_SAVE_FLAG);
				boolean r = super.drawChild(canvas, child, drawingTime);
				canvas.restoreToCount(savedID);

				return r;
			} else {
				return super.drawChild(canvas, child, drawingTime);
			}
		}
	}
	@Override
	public void draw(Canvas canvas) {
		if (disableCustomAnimation) {
			int ret = 0;
			if (useSaveLayer) {
				// When custom animation is off, drawChildSafely(true) wraps the whole view in a
				// layer, and nothing more is drawn.
				ret = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			}
			super.draw(canvas);
			if (useSaveLayer) {
				canvas.restoreToCount(ret);
			}
		} else {
			int ret = 0;
			if (fadingTop) {
				// The layer limits the DST_OUT erase below to this view's own pixels, rather than
				// whatever lies beneath it.
				ret = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			}
			super.draw(canvas);
			final View bottom = getChildAt(getChildCount() - 1);
			final int size = PixelFromDP(getContext(), 5);
			final int y1 = getHeight() - getPaddingBottom();
			final Paint paint = getPaint();
			if (fadingTop && !isScrolledToTop()) {

				paint.setAlpha(255);
				// The xfermode is set here and reset to null further down, because the same Paint
				// instance serves both the fade and the shadow.
				paint.setXfermode(Xfermode);
				canvas.drawRect(0, 0, getWidth(), size, paint);
			}
			if (fadingTop) {
				canvas.restoreToCount(ret);
			}
			if ((scrollState != OnScrollListener.SCROLL_STATE_IDLE) && (bottom != null) && (bottom.getBottom() > y1)) {
				canvas.save();
				canvas.translate(0, bottom.getTop());

				paint.setXfermode(null);
				// Alpha grows with how far the last child hangs past y1, and is scaled to a
				// maximum of 160. For example, with height 200 the divisor is 10, so an overhang
				// of 5 gives 127, and 127 * 160 / 255 = 79. A child shorter than 20 px uses a
				// divisor of one.
				paint.setAlpha(Math.min(255, Math.max(0, bottom.getBottom() - y1) * 255 / Math.max(1, bottom.getHeight() / 20)) * 160 / 255);
				canvas.drawRect(0, 0, getWidth(), size, paint);
				canvas.restore();
			}
		}
	}

}
