/*
 * Custom view drawing an analog clock face: twelve dots, hour and minute hands, and an optional
 * second hand, all in one paint colour. The face is sized to the largest circle that fits inside
 * the padding. Each onDraw loads the current time into calendar, which holds the time zone. While
 * started, it schedules the next redraw at the next second or minute boundary. stop only clears
 * the flag, so any pending redraw still runs but schedules no further one.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

public class AnalogClock extends View {
	private Paint paint;
	private Calendar calendar;
	private boolean hideSeconds;
	private boolean started = false;

	public AnalogClock(Context context) {
		super(context);
		init();
	}

	public AnalogClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		calendar = Calendar.getInstance();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// w and h are half the content size, and r takes the smaller so the face fits; for
		// example, 200x100 content gives r=50.
		float w = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
		float h = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
		float r = Math.min(w, h);
		float cx = getPaddingLeft() + w;
		float cy = getPaddingTop() + h;

		// Strokes scale with the radius; r=54 gives 3 px.
		float strokeWidth = r / 18;
		paint.setStrokeWidth(strokeWidth);

		calendar.setTimeInMillis(System.currentTimeMillis());
		float s = calendar.get(Calendar.SECOND);
		float m = calendar.get(Calendar.MINUTE);
		// HOUR runs 0 to 11, so twelve o'clock maps to 0.
		float h2 = calendar.get(Calendar.HOUR);
		// Turns minutes into a fraction of an hour so the hour hand moves between marks; at 3:30,
		// h2+m=3.5, which is 105 degrees. Subtracting 90 throughout moves angle zero from the 3
		// o'clock position to 12, turning clockwise because screen y grows downward.
		m = m / 60.0f;
		
		paint.setStyle(Paint.Style.FILL);
		for (float i = 0; i < 60; i += 5) {
			// The dots at 12, 3, 6 and 9 are full size; the rest are half.
			float r2 = (int) i % 15 == 0 ? strokeWidth : strokeWidth * 0.5f;
			canvas.drawCircle(cx + (float) (r * Math.cos(Math.toRadians((i / 60) * 360 - 90))),
					cy + (float) (r * Math.sin(Math.toRadians((i / 60) * 360 - 90))), r2, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth * 1.2f);
		// Each hand runs from a short tail behind the centre to its tip; the hour hand spans 0.1r
		// back to 0.7r forward.
		canvas.drawLine(cx - (float) (r * 0.1f * Math.cos(Math.toRadians(((h2 + m) / 12) * 360 - 90))),
				cy - (float) (r * 0.1f * Math.sin(Math.toRadians(((h2 + m) / 12) * 360 - 90))),
				cx + (float) (r * 0.7f * Math.cos(Math.toRadians(((h2 + m) / 12) * 360 - 90))),
				cy + (float) (r * 0.7f * Math.sin(Math.toRadians(((h2 + m) / 12) * 360 - 90))), paint);

		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(cx - (float) (r * 0.15f * Math.cos(Math.toRadians((m * 360) - 90))),
				cy - (float) (r * 0.15f * Math.sin(Math.toRadians((m * 360) - 90))),
				cx + (float) (r * 0.9f * Math.cos(Math.toRadians((m * 360) - 90))),
				cy + (float) (r * 0.9f * Math.sin(Math.toRadians((m * 360) - 90))), paint);

		if (hideSeconds) {
			if (started) {
				// Waits until the next minute boundary; at 12.3 s past the minute, the delay is
				// 60000-12300=47700 ms.
				postInvalidateDelayed(60000 - (System.currentTimeMillis() % 60000));
			}
		} else {
			paint.setStrokeWidth(strokeWidth / 2f);
			canvas.drawLine(cx - (float) (r * 0.2f * Math.cos(Math.toRadians((s / 60) * 360 - 90))),
					cy - (float) (r * 0.2f * Math.sin(Math.toRadians((s / 60) * 360 - 90))),
					cx + (float) (r * 1.0f * Math.cos(Math.toRadians((s / 60) * 360 - 90))),
					cy + (float) (r * 1.0f * Math.sin(Math.toRadians((s / 60) * 360 - 90))), paint);
			if (started) {
				// Same alignment per second, so the second hand ticks on whole seconds.
				postInvalidateDelayed(1000 - (System.currentTimeMillis() % 1000));
			}
		}
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setHideSeconds(boolean hide) {
		hideSeconds = hide;
		invalidate();
	}

	public void setTimeZone(TimeZone timeZone) {
		calendar.setTimeZone(timeZone);
		invalidate();
	}

	public void start() {
		started = true;
		invalidate();
	}

	public void stop() {
		// The pending redraw is not removed; it draws once more and then stops rescheduling.
		started = false;
	}
}
