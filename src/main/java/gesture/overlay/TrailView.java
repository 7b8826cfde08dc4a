/*
 * Custom view that draws a filled shape through a short list of points, joining neighbours with
 * cubic Bézier segments. updatePath stores three points, works out two control points for each
 * neighbouring pair, and triggers a redraw. onDraw then rebuilds a Path from the stored points and
 * control points. The path is left open, but FILL style closes it from the last point back to the
 * first when painting.
 */
package gesture.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import app.curve.CurvePoint;
import app.layout.util.ViewStringUtils;

import java.util.ArrayList;
import java.util.List;

public class TrailView extends View {
    /**
     * Holds one entry per neighbouring pair: three points give two segments. Entry i bends the
     * curve from points[i] to points[i+1].
     */
    public final List<CurvePoint> segments = new ArrayList<>();
    /**
     * Stores the caller's PointF objects themselves, so later changes the caller makes to them
     * show up on the next draw.
     */
    public final List<PointF> points = new ArrayList<>();
    public Path path;
    public Paint paint;

    public TrailView(Context context) {
        super(context);
        this.path = new Path();
        this.paint = new Paint(5);
        this.paint.setColor(-1879048192);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Needs at least three points, because the first segment reads index+2. With exactly three
     * points, index 0 takes the first branch and index 1 the last, so the middle branch never
     * runs.
     */
    public void updatePath(PointF start, PointF tip, PointF end) {
        this.points.clear();
        this.points.add(start);
        this.points.add(tip);
        this.points.add(end);
        List<PointF> pointList = this.points;
        List<CurvePoint> segmentList = this.segments;
        segmentList.clear();

        // Control points of the cubic curve between each pair of neighbouring points
        for(int index = 0; index < pointList.size() - 1; ++index) {
            float control1X;
            float control1Y;
            float control2X;
            float control2Y;
            if (index == 0) {
                control1X = ViewStringUtils.scaleOffset(pointList.get(index + 1).x, pointList.get(index).x, 0.35F, pointList.get(index).x);
                control1Y = ViewStringUtils.scaleOffset(pointList.get(index + 1).y, pointList.get(index).y, 0.35F, pointList.get(index).y);
                // The second control point sits back from points[1] against the direction from
                // points[0] to points[2]. For example, with points (0,0), (10,0), (20,0) it is 10
                // - 20*0.35 = 3, giving (3,0).
                control2X = pointList.get(index + 1).x - (pointList.get(index + 2).x - pointList.get(index).x) * 0.35F;
                control2Y = pointList.get(index + 1).y - (pointList.get(index + 2).y - pointList.get(index).y) * 0.35F;
            } else if (index == pointList.size() - 2) {
                control1X = ViewStringUtils.scaleOffset(pointList.get(index + 1).x, pointList.get(index - 1).x, 0.35F, pointList.get(index).x);
                control1Y = ViewStringUtils.scaleOffset(pointList.get(index + 1).y, pointList.get(index - 1).y, 0.35F, pointList.get(index).y);
                // The last segment uses only its own two ends. With the same points, 20 -
                // (20-10)*0.35 gives 16.5, so the control point is (16.5,0).
                control2X = pointList.get(index + 1).x - (pointList.get(index + 1).x - pointList.get(index).x) * 0.35F;
                control2Y = pointList.get(index + 1).y - (pointList.get(index + 1).y - pointList.get(index).y) * 0.35F;
            } else {
                control1X = ViewStringUtils.scaleOffset(pointList.get(index + 1).x, pointList.get(index - 1).x, 0.35F, pointList.get(index).x);
                control1Y = ViewStringUtils.scaleOffset(pointList.get(index + 1).y, pointList.get(index - 1).y, 0.35F, pointList.get(index).y);
                control2X = pointList.get(index + 1).x - (pointList.get(index + 2).x - pointList.get(index).x) * 0.35F;
                control2Y = pointList.get(index + 1).y - (pointList.get(index + 2).y - pointList.get(index).y) * 0.35F;
            }

            segmentList.add(new CurvePoint(new PointF(control1X, control1Y), new PointF(control2X, control2Y)));
        }

        // Schedules onDraw, so the new segments appear on the next frame.
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is cleared and rebuilt on every frame. When there are no segments, an empty
        // path is drawn.
        this.path.reset();

        for(int index = 0; index < this.segments.size(); ++index) {
            if (index == 0) {
                this.path.moveTo(this.points.get(index).x, this.points.get(index).y);
            }

            this.path.cubicTo(this.segments.get(index).control1.x, this.segments.get(index).control1.y, this.segments.get(index).control2.x, this.segments.get(index).control2.y, this.points.get(index + 1).x, this.points.get(index + 1).y);
        }

        canvas.drawPath(this.path, this.paint);
    }
}
