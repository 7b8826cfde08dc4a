/*
 * Draws a horizontal ruler slider from lower to upper, with one tick every interval. The ticks
 * swell near a needle that marks position, and a number above the needle shows the value. D-pad
 * left/right steps through tick values. A drag that starts near the bottom edge sets the position
 * from the finger's x. The range, interval, sizes, colors and getTick come from Tuner.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Locale;

public class HTuner extends Tuner {

	public HTuner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HTuner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HTuner(Context context) {
		super(context);
	}

	private float touchSlop;
	private boolean moved;
	private int downX;
	
	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float total = upper - lower;
		// Ticks within one fifth of the content width on either side of the needle get longer.
		float rotateRange = width / 5f;
		float ds = DpToPixel(10);
		float cd = needleSize / 8f;
		float cy = getHeight() - needleSize / 2;

		// Position is clamped for drawing only; the stored value is left as it is.
		float realPosition = position < lower ? lower : (position > upper ? upper : position);
		float cx = getPaddingLeft() + (realPosition - lower) * width / total;

		paint.setColor(resolvePrimeColor());
		paint.setTextSize(textSize / 2f);
		paint.setTextAlign(Paint.Align.CENTER);

		float myLower = lower;
		while (myLower <= upper) {

			float x = getPaddingLeft() + (myLower - lower) / total * width;
			// Ticks at even multiples of interval have full length, and the others are shorter by
			// cd/2.
			boolean offset = (int) (myLower / interval) % 2 == 0;
			float o = offset ? 0f : cd / 2;
			float scale = 1f;

			// ticks near the needle are drawn longer, following a sine curve
			if (x > cx - rotateRange && x <= cx) {
				// The sine term is 1 at the needle and -1 at rotateRange away. Tick length
				// therefore scales from 4× at the needle down to 1× at the edge of the range, and
				// stays 1× beyond it.
				scale = 1f + 1.5f * ((float) Math.sin(Math.PI / 2 + (cx - x) * -Math.PI / rotateRange) + 1f);
			} else if (x > cx && x < cx + rotateRange) {
				scale = 1f + 1.5f * ((float) Math.sin(Math.PI / 2 + (x - cx) * Math.PI / rotateRange) + 1f);
			}
			float cf = scale * (cd - o);
			canvas.drawLine(x, cy - cf, x, cy + cf, paint);

			// End labels are hidden when the needle sits on them, so they don't overlap the value
			// text. The upper label appears only if stepping by interval lands exactly on upper.
			if (myLower == lower && lower != realPosition) {
				if (textLower == null)
					textLower = Integer.toString((int) lower);
				canvas.drawText(textLower, x, cy - cf - ds, paint);
			}
			if (myLower == upper && upper != realPosition) {
				if (textUpper == null)
					textUpper = Integer.toString((int) upper);
				canvas.drawText(textUpper, x, cy - cf - ds, paint);
			}

			myLower += interval;
		}

		paint.setColor(resolveNeedleColor());
		// The needle's half-length of cd*4 equals needleSize/2.
		canvas.drawLine(cx, cy - cd * 4f, cx, cy + cd * 4f, paint);

		paint.setColor(resolvePrimeColor());
		paint.setTextSize(textSize);

		int iPosition = (int) realPosition;
		// Whole values print without decimals; other values use two decimals in the default
		// locale.
		if (iPosition == realPosition)
			canvas.drawText(Integer.toString(iPosition), cx, cy - cd * 2 - ds, paint);
		else
			canvas.drawText(String.format(Locale.getDefault(), "%.2f", realPosition), cx, cy - cd * 2 - ds, paint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isFocused()) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_RIGHT: {
					if (position < upper) {
						// If the tick getTick returns already lies to the right, that tick becomes
						// the position. Otherwise the position moves one interval past it. The key
						// is consumed only when the position is below upper.
						float pos = getTick(position);
						if (pos > position) {
							setPosition(pos);
						} else {
							setPosition(pos + interval);
						}
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT: {
					if (position > lower) {
						float pos = getTick(position);
						if (pos < position) {
							setPosition(pos);
						} else {
							setPosition(pos - interval);
						}
						return true;
					}
					break;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// moved starts false only when the view is both editable and clickable. In that
				// case a drag must pass the touch slop before it moves the position, and a short
				// touch becomes a click.
				moved = !isEditable() || !isClickable();
				downX = (int) event.getX();
				// Returning false here, for touches above the bottom 2×needleSize band, means the
				// rest of the gesture is not delivered to this view.
				return (int) event.getY() >= getHeight() - needleSize * 2;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				if (!moved && Math.abs(event.getX() - downX) > touchSlop) {
					moved = true;
				}
				if (moved) {
					float total = getWidth() - getPaddingLeft() - getPaddingRight();
					float newPos = upper - lower;
					// Maps x linearly onto the range. With lower 0, upper 100, no padding and
					// content width 500, x 250 gives 50 before getTick.
					float pos = lower + newPos * ((event.getX() - getPaddingLeft()) / total);

					//after tick calculation
					float rpos = getTick(pos);
					if (rpos != position) {
						setPosition(rpos);
					}
					// Clears the pressed state that super sets, so a drag does not show as a
					// press.
					setPressed(false);
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP && isClickable())
						performClick();
				}
			// Move and up fall through here on purpose, so super also handles them.
			default:
				return super.onTouchEvent(event);
		}
	}
}
