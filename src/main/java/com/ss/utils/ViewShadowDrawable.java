/*
 * Draws a blurred, colored shadow of another view, cached as a bitmap the size of this drawable's
 * bounds. draw builds the cache lazily. It renders the source view into an alpha-only bitmap,
 * shifted by the blur radius plus the shadow offset, then paints that mask through a blur filter
 * in the shadow color. Later draws only copy the cache through the current color filter. A bounds
 * or alpha change drops the cache so the next draw rebuilds it.
 */
package com.ss.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewShadowDrawable extends Drawable
{
	/**
	 * Blur radius in pixels; the view is also shifted by it inside the cache so the blur has room
	 * at the top and left.
	 */
	private int r;
	private int dx;
	private int dy;
	private int color;
	private Paint paint = new Paint();
	private View src;
	private Bitmap shadowBitmap;
	private ColorFilter colorFilter;

	public ViewShadowDrawable(View src, int color, int r, int dx, int dy)
	{
		this.src = src;
		this.color = color;
		this.r = r;
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (this.shadowBitmap == null)
			try
			{
				Bitmap bmSrc = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ALPHA_8);
				Canvas c2 = new Canvas(bmSrc);
				c2.save();
				c2.translate(this.r + this.dx, this.r + this.dy);
				this.src.draw(c2);
				c2.restore();
				// The same canvas is pointed at the color bitmap, so the mask is painted into the
				// cache through the blurring, coloring paint.
				c2.setBitmap(this.shadowBitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888));
				BlurMaskFilter bf = new BlurMaskFilter(this.r, BlurMaskFilter.Blur.NORMAL);
				this.paint.reset();
				this.paint.setAntiAlias(true);
				this.paint.setColor(this.color);
				this.paint.setMaskFilter(bf);
				this.paint.setFilterBitmap(true);
				c2.drawBitmap(bmSrc, 0, 0, this.paint);
				bmSrc.recycle();
			}
			catch (Exception ex)
			{
			}

		if (this.shadowBitmap != null)
		{
			this.paint.reset();
			this.paint.setAntiAlias(true);
			this.paint.setColorFilter(this.colorFilter);
			canvas.drawBitmap(this.shadowBitmap, 0, 0, this.paint);
		}
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean getPadding(Rect rect)
	{
		// Padding makes room for the offset shadow; for example, r=8, dx=2, dy=4 gives left 6, top
		// 4, right 10, bottom 12.
		rect.set(this.r - this.dx, this.r - this.dy, this.r + this.dx, this.r + this.dy);
		return true;
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		// Forces the next draw to rebuild the shadow at the new size.
		this.shadowBitmap = null;
	}

	@Override
	public void setAlpha(int alpha)
	{
		this.color = Color.argb(alpha, Color.red(this.color), Color.green(this.color), Color.blue(this.color));
		// The cache was painted in the old color, so the next draw rebuilds it.
		this.shadowBitmap = null;
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		this.colorFilter = cf;
	}
}
