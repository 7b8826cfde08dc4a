/*
 * Slides a drawer vertically over the content: its scroll runs from 0 up to getScrollYOnClosed,
 * and dragging down lowers the scroll. A GestureDetector turns drags into scrollTo calls. Each
 * gesture ends through finishSliding: a single tap, a fling or a lift after a drag. The fields
 * sliding, fling, yOnDown and downY are reset on each down event and shared between the detector
 * callbacks and onTouchEvent. Touches that start while status is 1 reach the detector only when
 * they begin on the handle added in init.
 */
package com.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DrawerOnTopLayout extends DrawerLayout {

	public DrawerOnTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawerOnTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerOnTopLayout(Context context) {
		super(context);
	}

	/**
	 * A zero or downward net movement opens the drawer, and an upward one closes it. sliding is
	 * cleared first, so onInterceptTouchEvent stops claiming events.
	 */
	private void finishSliding(int ydelta) {
		sliding = false;
		if (ydelta >= 0) {
			open(true);
		} else {
			close(true);
		}
	}

	@Override
	protected int getScrollXOnClosed() {
		return 0;
	}

	@Override
	protected int getScrollYOnClosed() {
		// The scroll that leaves closeOffset pixels of the first child showing; onScroll uses it
		// as the upper clamp.
		return getChildAt(0).getHeight() - closeOffset;
	}

	private GestureDetector gd;

	/**
	 * disallowIntercept mirrors a child's request in the current gesture. sliding turns true once
	 * a drag passes the touch slop. fling marks that onFling already finished the gesture.
	 */
	private boolean disallowIntercept, sliding, fling;

	private int downY, yOnDown, touchSlop;

	@Override
	protected void init() {
		super.init();

		addHandle(new Handle() {

			// Height of the strip along the top edge that counts as the handle.
			private final int handleSize = getContext().getResources().getDimensionPixelSize(R.dimen.l_kit_drawer_handle);

			// Reused buffer for getLocationOnScreen, so hit tests allocate nothing.
			private int[] pos = new int[2];

			@Override
			public void onHold() {
			}

			@Override
			public void onRelease() {
			}

			@Override
			public boolean hits(int x, int y) {
				getLocationOnScreen(pos);
				// Screen coordinates: x must lie in (left, left+width] and y in (top,
				// top+handleSize].
				return x > pos[0] && x <= pos[0] + getWidth() && y > pos[1] && y <= pos[1] + handleSize;
			}
		});

		gd = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap with no drag always opens the drawer, since a delta of 0 counts as
				// downward.
				finishSliding(0);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Raw screen Y is used because the layout's own scrolling moves its local
				// coordinates.
				int ydelta = (int) (e2.getRawY() - e1.getRawY());
				if (!sliding && Math.abs(ydelta) >= touchSlop) {
					sliding = true;
				}
				if (sliding) {
					// Scroll is yOnDown minus the drag, clamped to [0, closed]. For example, with
					// yOnDown 300 and a drag of 120 pixels up (ydelta -120), the scroll becomes
					// 420 if the closed limit allows it.
					scrollTo(0, Math.max(0, Math.min(getScrollYOnClosed(), yOnDown - ydelta)));
				}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (sliding) {
					fling = true;
					// Projects the release point by adding one second of velocity. Displacement
					// -20 with velocityY 500 gives 480, so the drawer opens.
					finishSliding((int) ((e2.getRawY() + velocityY * 1f - e1.getRawY())));
				}
				return true;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				// Starts every gesture fresh. The slop is reread here so it follows the current
				// context configuration.
				fling = sliding = false;
				downY = (int) e.getY();
				yOnDown = getScrollY();
				touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			disallowIntercept = false;
		}
		// while closed, a down event only counts when it starts on a handle
		return (status != 1 || ev.getAction() != MotionEvent.ACTION_DOWN || hitsHandles((int) ev.getRawX(), (int) ev.getRawY())) &&
				((!disallowIntercept && gd.onTouchEvent(ev)) | super.dispatchTouchEvent(ev));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag is under way, further events are taken from the children.
		return sliding || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Skipped after a fling, which has already called finishSliding, so the gesture
				// never ends twice.
				if (!fling && sliding) {
					finishSliding((int) ev.getY() - downY);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Remembered so dispatchTouchEvent stops feeding the detector while a child handles the
		// gesture itself.
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
}
