/*
 * Outline of the curve |x|^3 + |y|^3 = r^3, centred in the largest square that fits the area.
 */
package com.ss.launcher.drawable;

import android.graphics.Matrix;
import android.graphics.Path;

public class SquirclePathFactory implements PathFactory {
    private static Path getSquirclePath(int offsetX, int offsetY, int r) {
        Path path = new Path();
        double m = r * r * r;

        path.moveTo(-r, 0);

        // Walks integer x across one half around the origin, then back across the other with y
        // negated; the final translate moves the shape's top-left corner to the offset.
        for (int x = -r; x <= r; x++) {
            double y = Math.cbrt(m - Math.abs(x * x * x));
            path.lineTo(x, (float) y);
        }

        for (int x = r; x >= -r; x--) {
            double y = Math.cbrt(m - Math.abs(x * x * x));
            path.lineTo(x, (float) -y);
        }

        path.close();

        Matrix m2 = new Matrix();
        m2.postTranslate(offsetX + r, offsetY + r);
        path.transform(m2);

        return path;
    }

    @Override
    public Path createPath(int w, int h) {
        int l = Math.min(w, h);
        // For 100x120, l is 100, the offsets are (0, 10) and r is 50, so the shape spans x 0..100
        // and y 10..110.
        return getSquirclePath((w - l) / 2, (h - l) / 2, (l + 1) / 2);
    }
}
