/*
 * Builds one of five icon outlines on a 96-unit grid, chosen by iconType, optionally inside a
 * ring, and hands it to ShadowShape for drawing. With the ring, drawLayer fills a translucent disc
 * behind it, no outline is drawn and onResize creates no bitmap cache; without it, a 6-unit
 * outline and the cache are used. Shared point tables are shifted for some icons and then
 * restored, so buildShape must not run on two threads at once. Other iconType values give the ring
 * alone, or nothing when hasCircle is false.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draw a circle around the icon (unless hasCircle is set to false before buildShape is called).
 */
public class CircleIconShape extends ShadowShape {

	public static final float[][] TRIANGLE_POINTS = new float[][] {
	                {36.23f, 30.41f},
	                {67.11f, 48.24f},
	                {36.23f, 66.07f}};

	public static final float[][] SQUARE_POINTS = new float[][] {
	                {32.53f, 32.53f},
	                {43.91f, 32.53f},
	                {43.91f, 63.47f},
	                {32.53f, 63.47f}};

	public static final float[][] ARROW_POINTS = new float[][] {
	                {28.0f, 34.0f},
	                {51.0f, 47.0f},
	                {51.0f, 34.0f},
	                {74.0f, 48.0f},
	                {51.0f, 62.0f},
	                {51.0f, 49.0f},
	                {28.0f, 62.0f}};

	public static final float[][] CHECK_POINTS = new float[][] {
	                {28.8f, 67.2f},
	                {40.0f, 40.0f},
	                {67.2f, 28.8f},
	                {56.0f, 56.0f}};

	public CircleIconShape(int iconType) {
		this.iconType = iconType;
	}

	public int iconType;
	public boolean hasCircle = true;



	@Override
	public Object buildShape(float width, float height) {
		final float scale = Math.min(width, height) / 96f;

		final float centerX = width / 2f;
		final float centerY = height / 2f;

		// At a 96-pixel size the ring's outer radius is 40 pixels and it is 4 pixels thick.
		final float outerRadius = 40f * scale;

		final Path path = this.path;

		if (hasCircle) {
			// Ring: outer circle with an inner cutout
			path.addCircle(centerX, centerY, outerRadius, Path.Direction.CW);
			// The opposite direction under the path's default winding fill leaves the inner circle
			// as a hole.
			path.addCircle(centerX, centerY, outerRadius - 4f * scale, Path.Direction.CCW);
		}

		if (iconType == 0) {
			// Draw triangle
			addPolygon(path, TRIANGLE_POINTS, scale, true);
		}
		else if (iconType == 1) {
			// Draw double-square
			final float expandAmt = 52.09f - SQUARE_POINTS[0][0];
			// expandAmt is 52.09 − 32.53 = 19.56, so the second square spans x from 52.09 to
			// 63.47; the shift is undone afterwards so the static table stays intact.
			addPolygon(path, SQUARE_POINTS, scale, true);
			for (float[] point : SQUARE_POINTS) {
				point[0] += expandAmt;
			}
			addPolygon(path, SQUARE_POINTS, scale, true);
			for (float[] point : SQUARE_POINTS) {
				point[0] -= expandAmt;
			}
		}
		else if (iconType == 2) {
			// Draw forward arrow
			addPolygon(path, ARROW_POINTS, scale, true);
		}
		else if (iconType == 3) {
			// Draw back arrow
			for (float[] point : ARROW_POINTS) {
				// Mirrors each x about the grid, so the tip at 74 moves to 22; mirroring again
				// below restores the table.
				point[0] = 96.0f - point[0];
			}

			addPolygon(path, ARROW_POINTS, scale, true);

			for (float[] point : ARROW_POINTS) {
				point[0] = 96.0f - point[0];
			}
		}
		else if (iconType == 4) {
			// Draw diagonal needle shape
			addPolygon(path, CHECK_POINTS, scale, true);

			// Small hole at the center
			path.addCircle(centerX, centerY, 4f * scale, Path.Direction.CCW);
		}

		// Given in grid units and scaled while drawing, so 6 at scale 1.5 becomes a 9-pixel
		// stroke.
		outlineWidth = hasCircle ? 0f : 6f;

		return path;
	}

	@Override
	public void onResize(float width, float height) {
		// With the ring, no cache is created here, so draw paints straight to the canvas.
		if (!hasCircle) {
			super.onResize(width, height);
		}
	}

	@Override
	public void drawLayer(Canvas canvas, Paint paint, float width, float height) {
		final float scale = Math.min(width, height) / 96f;

		final float centerX = width / 2f;
		final float centerY = height / 2f;

		if (hasCircle) {

			final int lastColor = paint.getColor();
			paint.setColor(0x60000000);
			// The disc's radius matches the ring's 40-unit outer radius, filling it from behind.
			canvas.drawCircle(centerX, centerY, 40f * scale, paint);
			paint.setColor(lastColor);
		}
	}
}
