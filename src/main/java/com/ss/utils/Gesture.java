/*
 * Turns forwarded touch events into a string of swipe letters and a count of quick taps, reported
 * to a weakly held listener. initialize must run first, because its Handler posts the gesture
 * callback, the delayed multi-tap callback and single-tap actions. ACTION_DOWN resets the
 * per-touch state, and ACTION_MOVE and ACTION_UP append a letter whenever motion passes the
 * threshold in a new direction. ACTION_UP then delivers a non-empty code. cancelGesture and
 * cancelGestureWith suppress a touch still in progress.
 */
package com.ss.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * custom multi taps/swipes gesture detector
 *
 */
public class Gesture {

	/**
	 * gesture listener
	 */
	public interface GestureListener {
		/**
		 * called when a gesture comes
		 *
		 * @param code gesture code as follow.<br>
		 *             d - swipe down<br>
		 *             u - swipe up<br>
		 *             l - swipe left<br>
		 *             r - swipe right<br>
		 */
		void onGesture(String code);

		/**
		 * called when multi tap comes
		 *
		 * @param count tap count
		 */
		void onMultiTap(int count);

		/**
		 * multi tap listener setting
		 *
		 * @return true for enable multi tap, otherwise disabled
		 */
		boolean hasMultiTapAction();
	}

	private final static int D_DOWN = 1;
	private final static int D_UP = 1 << 1;
	private final static int D_LEFT = 1 << 2;
	private final static int D_RIGHT = 1 << 3;

	private Handler handler;
	/**
	 * Letters of the current touch; a letter is appended only when it differs from the previous
	 * one, so "rd" can occur but never "rr".
	 */
	private StringBuffer code = new StringBuffer();
	private char last = '0';
	private float threshold;
	/**
	 * Anchor for measuring movement: the down point, moved to each turn and pushed along the
	 * current direction.
	 */
	private float x;
	private float y;
	private float touchSlop;
	private int tapDelay;
	private long lastUpTime;
	private int tapCount;
	private WeakReference<GestureListener> refListener;
	/**
	 * Cleared only by the next ACTION_DOWN; while set, no letters are recorded, getCode returns an
	 * empty string and a posted gesture callback does nothing.
	 */
	private boolean cancelled;
	private int cancelDirection;
	private boolean callbackOnDispatchTouchEvent = false;
	private boolean gesturePosted;
	private Runnable postedSingleTapAction;

	private boolean isCanceledDirection(char direction) {
		return (direction == 'd' && (cancelDirection & D_DOWN) == D_DOWN)
				|| (direction == 'u' && (cancelDirection & D_UP) == D_UP)
				|| (direction == 'l' && (cancelDirection & D_LEFT) == D_LEFT)
				|| (direction == 'r' && (cancelDirection & D_RIGHT) == D_RIGHT);
	}

	private void onEnterToMultiTap() {
		clearPostedSingleTapAction();
	}

	/**
	 * Each up in a burst of two or more taps removes and reposts this, so it fires once, tapDelay
	 * after the last up, with the final count.
	 */
	private Runnable onMultiTap = new Runnable() {

		@Override
		public void run() {
			if (refListener!=null && refListener.get()!=null) {
				if (refListener.get().hasMultiTapAction()) {

					refListener.get().onMultiTap(tapCount);
					Log.d("Gesture", "onMultiTap()");
				}
				tapCount = 0;
			}
		}
	};

	public void cancelGesture() {
		code.delete(0, code.length());
		cancelled = true;
		last = '0';
		Log.d("Gesture", "cancelGesture()");
	}

	/**
	 * Bans a direction until the next down; if the code already holds that letter the gesture is
	 * cancelled now, otherwise when the direction next appears.
	 */
	public void cancelGestureWith(char direction) {
		switch (direction) {
			case 'd':
				cancelDirection |= D_DOWN;
				Log.d("Gesture", "cancelGestureWith(d)");
				break;
			case 'u':
				cancelDirection |= D_UP;
				Log.d("Gesture",  "cancelGestureWith(u)");
				break;
			case 'l':
				cancelDirection |= D_LEFT;
				Log.d("Gesture",  "cancelGestureWith(l)");
				break;
			case 'r':
				cancelDirection |= D_RIGHT;
				Log.d("Gesture",  "cancelGestureWith(r)");
				break;
		}
		for (int i = 0; i< code.length(); i++) {
			if (code.charAt(i) == direction) {
				cancelGesture();
				break;
			}
		}
	}

	public void cancelMultiTap() {
		handler.removeCallbacks(onMultiTap);
		tapCount = 0;
	}

	public void clearPostedSingleTapAction() {
		if (postedSingleTapAction != null) {
			handler.removeCallbacks(postedSingleTapAction);
			postedSingleTapAction = null;
		}
	}

	public String getCode() {
		if (cancelled) {
			return "";
		} else {
			return code.toString();
		}
	}

	public float getThreshold() {
		return threshold;
	}

	public void initialize(Context context, Handler handler, float threshold,
						   int tapDelay, GestureListener listener) {
		this.handler = handler;
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		this.threshold = threshold;
		// A tapDelay of zero or less falls back to the system double-tap timeout.
		this.tapDelay = tapDelay <= 0 ? ViewConfiguration.getDoubleTapTimeout(): tapDelay;
		this.refListener = new WeakReference<GestureListener>(listener);
	}

	public boolean isStarted() {
		return last != '0';
	}

	public void onDispatchTouchEvent(MotionEvent event) {
		int dir;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				gesturePosted = false;
				cancelDirection = 0;
				code.delete(0, code.length());
				x = event.getRawX();
				y = event.getRawY();
				last = '0';
				cancelled = false;
				// Example with tapDelay 300: a down 200 ms after the previous up raises tapCount
				// from 1 to 2 and removes a pending single-tap action.
				if (lastUpTime + tapDelay > System.currentTimeMillis()) {
					++tapCount;
					onEnterToMultiTap();
				} else {
					tapCount = 1;
				}
				break;
			// Leaving the touch slop ends the tap burst; the case then falls through so direction
			// tracking also runs on every move.
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getRawX() - x) > touchSlop
					|| Math.abs(event.getRawY() - y) > touchSlop) {
										
					tapCount = 0;
				}
			case MotionEvent.ACTION_UP:
				if (!cancelled) {
					float dX = Math.abs(event.getRawX() - x);
					float dY = Math.abs(event.getRawY() - y);

					// The larger axis wins and a tie goes vertical. Example with threshold 50: a
					// move of (+80, -60) gives 'r', (+30, +70) gives 'd', (+20, -10) gives 'x'.
					if (dX > threshold && dY > threshold) {
						if (dX > dY) {
							if (event.getRawX() > x) {
								dir = 'r';
							} else {
								dir = 'l';
							}
						} else {
							if (event.getRawY() > y) {
								dir = 'd';
							} else {
								dir = 'u';
							}
						}
					} else if (dX > threshold) {
						if (event.getRawX() > x) {
							dir = 'r';
						} else {
							dir = 'l';
						}
					} else if (dY > threshold) {
						if (event.getRawY() > y) {
							dir = 'd';
						} else {
							dir = 'u';
						}
					} else {
						dir = 'x';
					}

					if (dir != 'x' && !cancelled && isCanceledDirection((char) dir)) {
						cancelGesture();
					} else	if (dir != 'x' && last != dir) {
						code.append((char) dir);
						last = (char) dir;
						x = event.getRawX();
						y = event.getRawY();
					} else {
						switch (last) {
							case 'd':
								if (event.getRawY() > y) {
									y = event.getRawY();
								}
								break;
							case 'u':
								if (event.getRawY() < y) {
									y = event.getRawY();
								}
								break;
							case 'l':
								if (event.getRawX() < x) {
									x = event.getRawX();
								}
								break;
							case 'r':
								if (event.getRawX() > x) {
									x = event.getRawX();
								}
								break;
						}
					}
				}
				// The posted runnable rechecks cancelled, so a cancelGesture before it runs
				// suppresses the callback.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!cancelled
							&& refListener !=null && refListener.get()!=null) {
						final String code = getCode();
						if (!TextUtils.isEmpty(code)) {
							Runnable runnable = new Runnable() {

								@Override
								public void run() {
									if (!cancelled
											&& refListener !=null && refListener.get()!=null) {
										refListener.get().onGesture(code);
										Log.d("Gesture", String.format("onGesture(%s)", code));
									}
									gesturePosted = false;
								}
							};
							if (callbackOnDispatchTouchEvent) {
								runnable.run();
							} else {
								gesturePosted = true;
								handler.post(runnable);
							}
						}
					}
					last = '0';
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					lastUpTime = System.currentTimeMillis();

					if (tapCount > 1) {
						handler.removeCallbacks(onMultiTap);
						handler.postDelayed(onMultiTap, tapDelay);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelGesture();
				break;
		}
	}

	/**
	 * Skipped during a multi-tap burst or while a gesture callback waits. When the listener has a
	 * multi-tap action, the delay of tapDelay lets a following down remove it.
	 */
	public void postSingleTapAction(Runnable runnable) {
		clearPostedSingleTapAction();
    	if (tapCount<2 && !gesturePosted) {
			this.postedSingleTapAction = runnable;
			handler.postDelayed(runnable, refListener.get().hasMultiTapAction() ? tapDelay : 0);
		}
	}

	public void setCallbackOnDispatchTouchEvent(boolean callbackOnDispatchTouchEvent) {
		this.callbackOnDispatchTouchEvent = callbackOnDispatchTouchEvent;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
}
