/*
 * A round badge over other apps with a short label and a white ring: a tap point (1, 2, ...) or
 * the start point of a swipe (S1, S2, ...).
 */
package app.touch.main.tools.autoclick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BadgeView extends TextBadgeView {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeView(Context context) {
        super(context, Color.rgb(0x15, 0x65, 0xC0));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setLineSize(int px) {
        ringPaint.setStrokeWidth(px);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, ringPaint);
    }
}
