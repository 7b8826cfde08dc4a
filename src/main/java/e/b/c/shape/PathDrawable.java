/*
 * Drawable that fills a path, supplied by an ArcSide for its shapeType, with an anti-aliased
 * paint. The path is rebuilt from the bounds whenever setBounds runs, or on demand through
 * updatePath. draw and getOutline read that cached path, and the intrinsic size also comes from
 * the shape.
 */
package e.b.c.shape;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class PathDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ArcSide shape;
    public int shapeType;
    public Path path = null;

    public PathDrawable(ArcSide arcShape, int shapeType, int color) {
        this.shape = arcShape;
        this.shapeType = shapeType;
        paint.setColor(color);

    }

    public void updatePath() {
        Rect bounds = getBounds();
        int left = bounds.left;
        int right = bounds.right;
        int top = bounds.top;
        int bottom = bounds.bottom;
        // Runs the same build as setBounds, for when shape or shapeType change without new bounds.
        path = shape.buildPath(shapeType, left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return shape.getHeight(shapeType);
    }

    @Override
    public int getIntrinsicWidth() {
        return shape.getWidth(shapeType);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the path need not cover the bounds and the paint alpha
        // can change.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void getOutline(Outline outline) {
        // Only a convex path can be set as the outline; otherwise the base class's default outline
        // is used.
        if (path != null && path.isConvex()) {
            outline.setConvexPath(path);
        } else {
            super.getOutline(outline);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Rebuilding here keeps path in step with every bounds change, since draw never rebuilds
        // it.
        path = shape.buildPath(shapeType, left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
