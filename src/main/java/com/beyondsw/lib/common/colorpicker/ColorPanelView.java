/*
 * Shows the chosen colour as a filled circle with a thin grey ring, so that white stays visible.
 */
package com.beyondsw.lib.common.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a colour swatch: one circle filled with the colour from setColor, then the same circle
 * stroked with a grey ring.
 */
public class ColorPanelView extends View {
    /**
     * The fill paint keeps the Paint default style, which is fill; setColor changes its colour and
     * redraws.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2-pixel stroke is centred on the circle's edge, so half of it falls outside the
        // radius.
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xFF9E9E9E);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side less one pixel, so the outer half of the stroke
        // stays inside the view; for example a 64×48 view gives r = 23, centred at (32, 24).
        float r = Math.min(getWidth(), getHeight()) / 2f - 1;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        // The ring is drawn after the fill so it lies on top of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
    }
}
