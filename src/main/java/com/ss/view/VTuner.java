/*
 * Draws the Tuner as a vertical scale, with lower at the top and upper at the bottom of the padded
 * height, a needle at the position and the value as text. Ticks near the needle are drawn longer.
 * The up and down D-pad keys step the position one tick at a time. Dragging in the strip along the
 * right edge sets a position snapped to a tick, and a tap opens the edit dialog when the view is
 * editable and clickable.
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

public class VTuner extends Tuner {

	/**
	 * downY and moved carry state from ACTION_DOWN to the later events of the same gesture.
	 */
	private int downY;
	private boolean moved;
	private float touchSlop;

	public VTuner(Context context) {
		super(context);
	}

	public VTuner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VTuner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float range = upper - lower;
		// tick size 
		int tickLength = needleSize;
		// distance around the needle within which ticks are enlarged
		float span = h / 5;
		// space to text ticks
		int space = 3 * getResources().getDisplayMetrics().densityDpi / 160;
		float half = tickLength / 8f;
		// The scale's centre line lies half a needle width in from the right edge.
		int x = getWidth() - needleSize / 2;
		float position = this.position;
		if (position < lower)
			position = lower;
		else if (position > upper)
			position = upper;
		// Maps the position to a y coordinate in proportion to the padded height; touch handling
		// applies the inverse mapping.
		float y = getPaddingTop() + (position - lower) * h / range;
		paint.setColor(resolvePrimeColor());
		paint.setTextSize(textSize / 2);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (float value = lower; value <= upper; value += interval) {
			float t = getPaddingTop() + (value - lower) / range * h;
			// Every other tick (an odd value/interval) is shortened by a quarter of half.
			float subtract = (int) (value / interval) % 2 == 0 ? 0 : half / 2f;
			float ratio;
			if (t > y - span && t <= y)
				ratio = 1 + (1 + (float) Math.sin(-Math.PI * (y - t) / span + Math.PI / 2)) * 3 / 2;
			else if (t > y && t < y + span)
				ratio = 1 + (1 + (float) Math.sin(Math.PI * (t - y) / span + Math.PI / 2)) * 3 / 2;
			else
				ratio = 1;
			ratio = ratio * (half - subtract);
			canvas.drawLine(x - ratio, t, x + ratio, t, paint);

			// End labels are left out when the needle sits on that end, since the value text is
			// drawn there instead. Each label shows only when the stepped value equals the bound
			// exactly.
			if (value == lower && lower != position) {
				if (textLower == null)
					textLower = Integer.toString((int) lower);
				canvas.drawText(textLower, x - ratio - space, t + textSize / 6, paint);
			}
			
			if (value == upper && upper != position) {
				if (textUpper == null)
					textUpper = Integer.toString((int) upper);
				canvas.drawText(textUpper, x - ratio - space, t + textSize / 6, paint);
			}
		}
		paint.setColor(resolveNeedleColor());
		canvas.drawLine(x - needleSize / 2f, y, x + needleSize / 2f, y, paint);

		paint.setColor(resolvePrimeColor());
		paint.setTextSize(textSize);
		int intValue = (int) position;
		if (intValue == position) {
			canvas.drawText(Integer.toString(intValue), x - needleSize / 2f - space, y + textSize / 3, paint);
		} else
			canvas.drawText(String.format(Locale.getDefault(), "%.2f", position), x - needleSize / 2f - space, y + textSize / 3, paint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isFocused()) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (position > lower) {
					// Up means toward lower. It snaps to the nearest tick if that lies above;
					// otherwise it steps one interval further. E.g. interval 5: 12 goes to 10, and
					// 10 goes to 5. setPosition clamps the result.
					float newPosition = getTick(position);
					if (newPosition < position)
						setPosition(newPosition);
					else
						setPosition(newPosition - interval);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (position < upper) {
					float newPosition = getTick(position);
					if (newPosition > position)
						setPosition(newPosition);
					else
						setPosition(newPosition + interval);
					return true;
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			final ViewConfiguration configuration = ViewConfiguration.get(getContext());
			touchSlop = configuration.getScaledTouchSlop();
			// When the view can't be edited or clicked, dragging starts at once. Otherwise motion
			// must exceed the touch slop, so a short tap stays a click.
			moved = !isEditable() || !isClickable();
			downY = (int) event.getY();
			// Touches outside the right strip, twice the needle width, are not consumed, so the
			// rest of that gesture isn't delivered here.
			consumed = (int) event.getX() >= getWidth() - needleSize * 2;
			return consumed;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (!moved && Math.abs(event.getY() - downY) > touchSlop)
				moved = true;
			if (moved) {
				float h = getHeight() - getPaddingTop() - getPaddingBottom();
				// Inverse of the drawing map, e.g. padding 0, h 400, range 0 to 100, y 130 gives
				// 32.5, which snaps to 35.
				float value = (event.getY() - getPaddingTop()) / h * (upper - lower) + lower;
				value = getTick(value);
				if (value != position)
					setPosition(value);
				setPressed(false);
				break;
			} else if (event.getAction() == MotionEvent.ACTION_UP && isClickable())
				performClick();
		}
		return super.onTouchEvent(event);
	}

}
