/*
 * Builds a regular polygon outline with rounded corners, centred in a w-by-h area. createPath
 * takes the shorter side: half of it times scale is the vertex radius, and the full side times
 * radiusRatio is the corner radius. constructPolygonPath draws the inscribed circle when the
 * corners are too large, sharp edges when the corner radius is about zero, and one arc per vertex
 * otherwise, then rotates the result by rotation degrees about the centre.
 */
package com.ss.launcher.drawable;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Creates regular polygon path
 */
public class RoundPolygonPathFactory implements PathFactory {
    /**
     * sides is the vertex count; rotation is in degrees.
     */
    private int sides;
    private float radiusRatio, scale, rotation;

    public RoundPolygonPathFactory(int sides, float radiusRatio, float scale, float rotation) {
        this.sides = sides;
        this.radiusRatio = radiusRatio;
        this.scale = scale;
        this.rotation = rotation;
    }

    /**
     * @param path    Path construction will work on
     * @param sides   how many sides this polygon will have
     * @param centerX x center of circle
     * @param centerY y center of circle
     * @param radius  radius of this regular polygon
     */
    private static void constructNonRoundedPolygonPath(Path path, int sides, float centerX, float centerY, float radius) {
        for (int i = 0; i < sides; i++) {
            //Angles for polygon
            double angle = i * (360 / (double) sides);
            // Vertices start on the positive x axis and, with y pointing down on screen, run
            // clockwise; 4 sides give 0, 90, 180 and 270 degrees, a diamond before rotation.
            float pointX = (float) (centerX + radius * Math.cos(toRadians(angle)));
            float pointY = (float) (centerY + radius * Math.sin(toRadians(angle)));

            if (i == 0) {
                path.moveTo(pointX, pointY);
            } else {
                path.lineTo(pointX, pointY);
            }
        }
        path.close();
    }

    private static void constructPolygonPath(Path path, int sides, float centerX, float centerY, float radius, float cornerRadius, float rotation) {
        path.reset();

        double angle = 180 / (double) sides;
        // Apothem, the distance from the centre to each edge's midpoint: 4 sides at radius 50 give
        // 50 * cos 45 ≈ 35.36.
        float innerRadius = (float) (radius * Math.cos(toRadians(angle)));

        // Corners that cannot fit inside the edges turn the shape into the inscribed circle, which
        // rotation would not change, so no rotation is applied in that branch.
        if (innerRadius < cornerRadius) { // circle
            path.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);

        } else {
            if (Math.abs(cornerRadius) < 0.01) {
                //Completely square corners, call simpler method
                constructNonRoundedPolygonPath(path, sides, centerX, centerY, radius);
            } else {
                constructRoundedPolygonPath(path, sides, centerX, centerY, radius, cornerRadius);
            }

            Matrix m = new Matrix();
            m.setRotate(rotation, centerX, centerY);
            path.transform(m);
        }
    }

    private static void constructRoundedPolygonPath(Path path, int sides, float centerX, float centerY, float radius, float cornerRadius) {
        double httpAngleLogic = 90 - (180 / (double) sides);
        // httpAngleLogic is half the interior angle, 45 degrees for 4 sides, and sweepAngle is
        // 180/sides. A corner circle touching both edges has its centre cornerRadius / sin(half
        // interior angle) inside the vertex, so for 4 sides, radius 50 and corner radius 10 the
        // centres sit 50 - 14.14 ≈ 35.86 from the centre.
        float sweepAngle = (float) (90 - httpAngleLogic);

        //Radius around center, on which the circle centers of the corners get placed
        //The path must never exceed this radius.

        double safeInnerRadius = radius - cornerRadius / Math.sin(toRadians(httpAngleLogic));

        RectF rect = new RectF();

        //Construct the polygon
        //See comments inside the loop for an explanation of the main steps
        for (int i = 0; i < sides; i++) {
            //Angles for polygon
            double angle = i * (360 / (double) sides);

            //Get the position of the lower inner corner (lic) of the corner rounding
            //This is the bound for the arc (get it?) between the angle 0 of the arc
            //and the end of the edge.
            float licX = (float) (centerX + safeInnerRadius * Math.cos(toRadians(angle)));
            float licY = (float) (centerY + safeInnerRadius * Math.sin(toRadians(angle)));

            //Construct the circle segment for rounding the corner
            //Bounds for circular arc
            rect.set(licX - cornerRadius, licY - cornerRadius, licX + cornerRadius, licY + cornerRadius);

            //Angle the arc starts with
            float arcStartAngle = (float) (angle - sweepAngle);

            // Each arc spans 360/sides degrees centred on its vertex direction. arcTo joins it to
            // the previous arc's end with a straight line that forms an edge, and close adds the
            // last edge back to the first arc.
            path.arcTo(rect, arcStartAngle, 2 * sweepAngle);

        }
        path.close();
    }

    private static double toRadians(double angle) {
        // Same conversion as Math.toRadians.
        return Math.PI * 2.0 * angle / 360.0;
    }

    @Override
    public Path createPath(int w, int h) {
        Path path = new Path();
        float radius = Math.min(w, h);
        // For 100x120 with scale 1 and radiusRatio 0.1, the centre is (50, 60), the vertex radius
        // 50 and the corner radius 10.
        constructPolygonPath(path, sides, w / 2f, h / 2f, radius / 2f * scale, radius * radiusRatio, rotation);
        return path;
    }
}
