/*
 * Draws a progress ring inside the padded content area. A thin color2 arc covers the remaining
 * share, and a thick color1 arc covers value percent, both starting at twelve o'clock.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressView extends View {

    private int color1 = Color.WHITE;
    private int color2 = Color.LTGRAY;
    private int value = 25;
    private Paint paint = new Paint();

    private RectF oval = new RectF();

    public ArcProgressView(Context context) {
        super(context);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(color2);
        float rad = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), 
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;

        // Subtraction binds tighter than >>, so this halves the content width, rounding down, and
        // then adds the left padding.
        float px = (getWidth() - getPaddingLeft() - getPaddingRight() >> 1) + getPaddingLeft();
        float py = (getHeight() - getPaddingTop() - getPaddingBottom() >> 1) + getPaddingTop();

        oval.set(px - rad, py - rad, px + rad, py + rad);
        // value is capped at 100. At 25, step is 90: the thin arc sweeps 270 degrees
        // counterclockwise from the top and the thick arc sweeps 90 degrees clockwise, so they
        // meet at three o'clock.
        float step = Math.min(100, value) * 360.0f / 100.0f;
        canvas.drawArc(oval, -90, step - 360, false, paint);
        // The thick stroke is a tenth of the radius.
        paint.setStrokeWidth(rad / 10.0f);
        paint.setColor(color1);
        canvas.drawArc(oval, -90, step, false, paint);
    }

    public void setColor(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
        invalidate();
    }

    /**
     * At 0 only the thin arc is drawn, as a full circle.
     */
    public void setNull() {
        value = 0;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }
}
