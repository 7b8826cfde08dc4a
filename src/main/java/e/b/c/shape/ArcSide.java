/*
 * The side of the screen an arc menu opens from: a half disc whose straight edge lies on that
 * side. It builds the half disc's path for given bounds, gives its size for a radius, and the
 * start angle and sweep along which ArcLayout places the items.
 */
package e.b.c.shape;

import android.graphics.Path;
import android.graphics.RectF;

public enum ArcSide {
    LEFT(-90),
    RIGHT(90);

    public final float startAngle;

    ArcSide(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSweepAngle() {
        return 180f;
    }

    public int getWidth(int radius) {
        return radius;
    }

    public int getHeight(int radius) {
        return radius * 2;
    }

    public int centerX(int left, int right) {
        return this == LEFT ? left : right;
    }

    public Path buildPath(int radius, int left, int top, int right, int bottom) {
        float cx = centerX(left, right);
        float cy = (top + bottom) / 2f;
        Path path = new Path();
        path.moveTo(cx, cy);
        path.arcTo(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), startAngle, getSweepAngle());
        path.close();
        return path;
    }
}
