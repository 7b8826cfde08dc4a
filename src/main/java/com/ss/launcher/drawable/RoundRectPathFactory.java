/*
 * Rounded-rectangle outline covering the whole area.
 */
package com.ss.launcher.drawable;

import android.graphics.Path;

public class RoundRectPathFactory implements PathFactory {
    private float radius;

    @SuppressWarnings("WeakerAccess")
    public RoundRectPathFactory(float radiusRatio) {
        this.radius = radiusRatio;
    }

    @Override
    public Path createPath(int w, int h) {
        Path path = new Path();
        // Corner radii are separate fractions of width and height: a ratio of 0.2 on 100x50 gives
        // 20 by 10, an elliptical corner.
        path.addRoundRect(0, 0, w, h, w * radius, h * radius, Path.Direction.CW);
        return path;
    }
}
