/*
 * Draws a subclass's shape with an optional dark outline and soft shadow, optionally caching the
 * result in a bitmap. drawWithShadow lets the subclass paint a background layer, asks buildShape
 * for a Path or String, draws a dark stroked copy, clears its interior, and finally draws the
 * shape in the caller's color and style. onResize sizes the cache and marks it dirty; draw
 * repaints the cache only while dirty.
 */
package app.shape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

/**
 * A Shape that draws a shadow behind the outline of an internal Shape representation.
 */
public abstract class ShadowShape extends PathShape {

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	public float outlineWidth;
	public float shadowRadius;

	public Bitmap buffer;
	public boolean dirty;

	public abstract void drawLayer(Canvas canvas, Paint paint, float width, float height);


	public abstract Object buildShape(float width, float height);

	public void drawWithShadow(final Canvas canvas, final Paint paint) {
		final float width = getWidth();
		final float height = getHeight();

		// Shapes are laid out on a 96-unit grid; a 192×144 area gives scale 144/96 = 1.5.
		final float scale = Math.min(width, height) / 96f;

		// Works on a copy so the caller's paint is never changed.
		this.paint.set(paint);
		this.paint.setAntiAlias(true);

		drawLayer(canvas, this.paint, width, height);

		final Object shape = buildShape(width, height);

		final float outlineWidth = this.outlineWidth * scale;
		final float shadowRadius = this.shadowRadius * scale;
		if (shadowRadius > 0) {
			this.paint.setShadowLayer(shadowRadius, 0f, 0f, 0xa0000000);
		}

		if (outlineWidth > 0) {
			this.paint.setColor(0xa0000000);
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.paint.setStrokeCap(Paint.Cap.ROUND);
			this.paint.setStrokeJoin(Paint.Join.ROUND);
			this.paint.setStrokeWidth(outlineWidth);

			// The stroke spreads half its width outside the outline, giving the dark rim.
			drawObject(canvas, shape, this.paint);

			final Xfermode blackenMode = this.paint.getXfermode();

			this.paint.setStyle(Paint.Style.FILL);
			// CLEAR erases the shape's interior from the dark fill, leaving only the rim outside
			// the outline.
			this.paint.setXfermode(clearMode);

			drawObject(canvas, shape, this.paint);

			// Restores the earlier mode so the final draw composites normally instead of clearing.
			this.paint.setXfermode(blackenMode);
		}

		this.paint.setColor(paint.getColor());
		this.paint.setStyle(paint.getStyle());

		drawObject(canvas, shape, this.paint);

		// buildShape appends to the shared path on each call, so rewinding stops shapes piling up
		// across draws.
		path.rewind();

	}

	public void drawObject(final Canvas canvas, final Object object, final Paint paint) {
		if (object instanceof Path) {
			canvas.drawPath((Path) object, paint);
		}
		else if (object instanceof String) {
			// Text is drawn with its baseline at the canvas origin.
			canvas.drawText((String) object, 0, 0, paint);
		}
	}

	@SuppressLint("WrongCall")
	@Override
	public void draw(final Canvas canvas, final Paint paint) {
		// With a cache, the shape is only redrawn after onResize marks it dirty; later frames just
		// copy the bitmap.
		if (buffer != null) {
			if (dirty) {
				buffer.eraseColor(0x00000000);
				drawWithShadow(new Canvas(buffer), paint);

				dirty = false;
			}

			canvas.drawBitmap(buffer, 0, 0, null);
		}
		else {
			drawWithShadow(canvas, paint);
		}
	}

	@Override
	public void onResize(final float width, final float height) {
		final int intWidth = (int) width;
		final int intHeight = (int) height;

		if (buffer == null || buffer.getWidth() != intWidth
		                || buffer.getHeight() != intHeight) {
			try {
				// Zero or negative sizes or a memory failure make creation throw; buffer is then
				// null and draw paints straight to the canvas.
				buffer = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
			}

			catch (final Throwable t) {
				buffer = null;
			}
		}

		dirty = true;
	}
}
