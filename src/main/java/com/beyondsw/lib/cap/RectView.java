/*
 * Preview of a pen: a horizontal stroke across the view's middle in the pen's colour, width and
 * alpha.
 */
package com.beyondsw.lib.cap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RectView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int strokeWidth = 8;
    public int penAlpha = 255;

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        paint.setAlpha(penAlpha);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setPenAlpha(int alpha) {
        penAlpha = alpha;
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        float y = getHeight() / 2f;
        float inset = strokeWidth / 2f;
        canvas.drawLine(inset, y, getWidth() - inset, y, paint);
    }
}
