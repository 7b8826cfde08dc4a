/*
 * The two control points of one cubic Bézier segment of the edge-gesture trail.
 */
package app.curve;

import android.graphics.PointF;

public class CurvePoint {
    public PointF control1;
    public PointF control2;

    public CurvePoint(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }
}
