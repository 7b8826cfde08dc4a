/*
 * Draws another view's current content, scaled to this view's width or height. The copy is redrawn
 * every updateInterval milliseconds for as long as this view is attached. Attaching starts the
 * cycle, and each onDraw schedules the next one.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MirrorView extends View {

	private boolean fitHeight = false;

	/**
	 * Set on attach and cleared on detach; onDraw checks it to end the redraw loop.
	 */
	private boolean attatchedToWindow = false;
	
	private long updateInterval = 1000;

	public MirrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MirrorView(Context context) {
		super(context);
	}

	/**
	 * Shared scratch rect; only the boolean result of getGlobalVisibleRect is used.
	 */
	private static Rect dummy = new Rect();

	private View src;

	public void setUpdateInterval(long updateInterval) {
		this.updateInterval = updateInterval;
	}
	
	public View getView() {
		return src;
	}

	public void setView(View src, boolean fitHeight) {
		this.src = src;
		this.fitHeight = fitHeight;
		postInvalidate();
	}

	/**
	 * Leaves fitHeight at its previous value.
	 */
	public void setView(View src) {
		this.src = src;
		postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attatchedToWindow = true;
		postInvalidate();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attatchedToWindow = false;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if (src != null) {
			// Skips drawing while no part of this view is visible on screen, but the next redraw
			// is still scheduled below.
			if (getGlobalVisibleRect(dummy)) {
				super.onDraw(canvas);
				canvas.save();
				int width = getWidth();
				int height = getHeight();

				int vwidth = src.getWidth();
				int vheight = src.getHeight();

				if (vwidth > 0 && vheight > 0) {
					float m1 = fitHeight ? height : width;
					float m2 = fitHeight ? vheight : vwidth;
					// A uniform scale, so the aspect ratio is kept. For example, width 200
					// mirroring a source 1000 wide gives 0.2. The scale is skipped while the
					// source is not yet laid out.
					float factor = m1 / m2;
					canvas.scale(factor, factor);
					canvas.translate(-src.getScrollX(), -src.getScrollY());
				}
				src.draw(canvas);
				canvas.restore();
			}
		}
		// keep redrawing periodically while attached
		if(attatchedToWindow)
			postInvalidateDelayed(updateInterval);
	}
}
