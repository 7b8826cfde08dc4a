/*
 * Wraps a drawable in an inset and clips its drawing to a circle centred in the bounds, with
 * radius 39/96 of the smaller side; the clip path is rebuilt only when the bounds change.
 */
package app.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;

public final class CircleInsetDrawable extends InsetDrawable
{
	public final Path clipPath;
	public int lastSize;
	private final Rect lastBounds = new Rect();
	public Bitmap buffer;
	public Canvas bufferCanvas;

	public CircleInsetDrawable(Drawable drawable, int inset)
	{
		super(drawable, inset);
		clipPath = new Path();
		lastSize = 0;
	}

	@Override
	public void draw(Canvas canvas)
	{
		final Rect bounds = getBounds();

		final int sdkVersion = Build.VERSION.SDK_INT;
		final int width = bounds.width();
		final int height = bounds.height();
		final  int size = Math.min(width, height);
		if (!lastBounds.equals(bounds)) {
			clipPath.reset();
			// A 96-pixel square gives radius 39; 200×120 bounds give 120 × 39 / 96 = 48.75.
			final float radius = size * (48f - 9f) / 96f;
			clipPath.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, Path.Direction.CW);

			lastSize = size;
			lastBounds.set(bounds);
		}
		if (buffer != null) {
			buffer.eraseColor(0x00000000);
		}
		// Save and restore keep the circular clip from affecting later drawing on the canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restore();
		if (canvas == bufferCanvas && buffer != null) {
			canvas.drawBitmap(buffer, (width - size) / 2f, (height - size) / 2f, null);
		}
	}
}
