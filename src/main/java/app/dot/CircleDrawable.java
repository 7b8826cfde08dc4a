/*
 * Draws three concentric filled circles in translucent shades, largest first, so that they stack
 * into a ring pattern. The center and the radii are recomputed whenever the bounds change, and
 * every draw call then reuses them.
 */
package app.dot;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

public class CircleDrawable extends Drawable {
    /**
     * Computed once when the class loads, from opaque white and a different number for each ring;
     * draw only reads them.
     */
    public static final int OUTER_COLOR = ColorUtils.setAlphaComponent(0xFFFFFFFF, 100);
    public static final int MIDDLE_COLOR = ColorUtils.setAlphaComponent(0xFFFFFFFF, 160);
    public static final int INNER_COLOR = ColorUtils.setAlphaComponent(0xFFFFFFFF, 200);
    public float centerX;
    public float centerY;
    public float outerRadius;
    public float middleRadius;
    public float innerRadius;
    public Paint paint;

    public CircleDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF0000FF);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setAlpha(255);
        paint.setColor(OUTER_COLOR);
        // The largest circle is drawn first and each smaller one then paints over its center.
        // Drawing them in the reverse order would hide the inner rings.
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setColor(MIDDLE_COLOR);
        canvas.drawCircle(centerX, centerY, middleRadius, paint);
        paint.setColor(INNER_COLOR);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (bounds != null) {
            int w = bounds.width();
            int h = bounds.height();
            // The radii scale with width alone. Bounds of 100x60 give radii 34, 27 and 20 with
            // center (50, 30). The center is measured from the canvas origin and ignores
            // bounds.left and bounds.top.
            outerRadius = w * 0.34F;
            middleRadius = w * 0.27F;
            innerRadius = w * 0.2F;
            centerX = w * 0.5F;
            centerY = h * 0.5F;
        }
    }
}
