/*
 * ViewGroup that places its children evenly along a half circle opening from one side (an
 * ArcSide), over a PathDrawable of that half disc. The radius is arcRadius (120dp unless the
 * height allows less); reverseAngle places the children in the opposite order.
 */
package com.beyondsw.touchmaster.support.widget.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import e.b.c.shape.ArcSide;
import e.b.c.shape.PathDrawable;

public class ArcLayout extends ViewGroup {
    public static final int ARC_COLOR = 0xCC202124;
    public ArcSide arc = ArcSide.LEFT;
    public boolean reverseAngle;
    public PathDrawable arcDrawable;
    public int arcRadius;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 120dp in pixels: at density 3 this is 360 px.
        arcRadius = (int) (getResources().getDisplayMetrics().density * 120);
    }

    public void setArc(ArcSide arc) {
        this.arc = arc;
        // The old shape is dropped so nothing stale is drawn; the next onLayout builds one for the
        // new side.
        arcDrawable = null;
        requestLayout();
        invalidate();
    }

    public void setReverseAngle(boolean reverse) {
        this.reverseAngle = reverse;
        requestLayout();
    }

    /**
     * Capped at half the height so the half circle fits vertically.
     */
    public int getRadius() {
        return Math.min(arcRadius, getHeight() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int radius = arcRadius;
        // Only a bounded height caps the radius: a height of 200 px gives at most 100.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            radius = Math.min(radius, MeasureSpec.getSize(heightMeasureSpec) / 2);
        }
        // Each child may take at most half the radius in each direction.
        int childSpec = MeasureSpec.makeMeasureSpec(radius / 2, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(resolveSize(arc.getWidth(radius), widthMeasureSpec), resolveSize(arc.getHeight(radius), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int radius = getRadius();
        int count = getChildCount();
        float cx = arc.centerX(0, r - l);
        float cy = (b - t) / 2f;
        // The sweep is split into count + 1 steps so children sit between the ends rather than on
        // them. For a 180 degree sweep and 3 children the step is 45, giving start + 45, + 90 and
        // + 135.
        float step = arc.getSweepAngle() / (count + 1);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(reverseAngle ? count - 1 - i : i);
            double angle = Math.toRadians(arc.startAngle + step * (i + 1));
            // Children are centred on a circle at 0.65 of the radius, inside the drawn disc.
            float x = cx + (float) (Math.cos(angle) * radius * 0.65);
            float y = cy + (float) (Math.sin(angle) * radius * 0.65);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
        }
        // The drawable is rebuilt on every layout with the current radius and sized to the whole
        // view.
        arcDrawable = new PathDrawable(arc, radius, ARC_COLOR);
        arcDrawable.setBounds(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // This is null before the first layout and after setArc until the next layout.
        if (arcDrawable != null) {
            arcDrawable.draw(canvas);
        }
    }
}
