/*
 * Base for shapes built on one reusable Path; addPolygon appends a polyline from grid points
 * multiplied by scale, closing it when asked, and needs at least one point.
 */
package app.shape;

import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public abstract class PathShape extends Shape {

	public final Path path = new Path();

	public static void addPolygon(final Path path, final float[][] points, final float scale, final boolean close) {
		path.moveTo(points[0][0] * scale, points[0][1] * scale);
		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i][0] * scale, points[i][1] * scale);
		}

		if (close) {
			path.close();
		}
	}
}
