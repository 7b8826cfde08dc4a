/*
 * Draws a rounded rectangle filled with one color over its bounds, and on Lollipop and later gives
 * the same shape as its outline. The bounds are kept as float and int copies, refreshed when the
 * bounds change and when the radius or padding is set, which also redraws.
 */
package com.ss.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class RoundRectDrawable extends Drawable {

	private final Paint mPaint;
	/**
	 * The float copy feeds drawRoundRect, and the int copy feeds Outline.setRoundRect.
	 */
	private final RectF mBoundsF;
	private final Rect mBoundsI;
	/**
	 * Kept separately from the color's own alpha and only combined at draw time.
	 */
	private int mAlpha = 255;
	private int mColor;
	private float mRadius, mPadding;

	public RoundRectDrawable(int color, float radius) {
		mRadius = radius;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mPaint.setColor(mColor = color);
		mBoundsF = new RectF();
		mBoundsI = new Rect();
	}

	private void updateBounds(Rect bounds) {
		if (bounds == null) {
			// Null means reuse the current bounds, as setPadding and setRadius do.
			bounds = getBounds();
		}
		mBoundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
		mBoundsI.set(bounds);
	}

	@Override
	public void draw(Canvas canvas) {
		// combine the color's alpha with the drawable's alpha
		mPaint.setAlpha(Color.alpha(mColor) * mAlpha / 255);
		// For example, a color alpha of 200 with a drawable alpha of 128 gives 200 * 128 / 255 =
		// 100.
		canvas.drawRoundRect(mBoundsF, mRadius, mRadius, mPaint);
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	public int getColor() {
		return mColor;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void getOutline(Outline outline) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Before Lollipop the outline is left untouched.
			outline.setRoundRect(mBoundsI, mRadius);
		}
	}

	float getPadding() {
		return mPadding;
	}

	public float getRadius() {
		return mRadius;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateBounds(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	void setPadding(float padding) {
		// Setting the same value again skips recomputing the bounds and redrawing.
		if (padding != mPadding) {
			mPadding = padding;
			updateBounds(null);
			invalidateSelf();
		}
	}

	void setRadius(float radius) {
		if (radius != mRadius) {
			mRadius = radius;
			updateBounds(null);
			invalidateSelf();
		}
	}
}
