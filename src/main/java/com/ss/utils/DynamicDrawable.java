/*
 * A drawable whose content comes from a subclass and is refreshed in the background. Each draw,
 * when the callback is a View, may start a low-priority thread that calls updateDrawable, then
 * trimCurrentDrawable if trimming is on, and then posts an invalidate. The draw itself renders the
 * current drawable with the stored alpha and color filter, then schedules the next redraw after
 * getNextUpdateDelay. A static map of weak references keyed by getPreloadedKey lets an instance
 * show what another instance with the same key last drew, while its own drawable is still null.
 */
package com.ss.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class DynamicDrawable extends Drawable implements Trimmable {

	public static interface AdaptiveIconCustomizer {
		Drawable applyAdaptiveIcon(Context context, Drawable drawable);
	}
	
	/**
	 * Shared by all instances; the weak values let drawables that nothing else holds be collected.
	 */
	private static HashMap<String, WeakReference<Drawable>> preloaded = new HashMap<String, WeakReference<Drawable>>(30);
	
	private int alpha = 0xFF;
	private ColorFilter cf;
	private boolean trim;
	private AdaptiveIconCustomizer adaptiveIconCustomizer;
	
	/**
	 * Removing the pending runnable first keeps at most one invalidate queued on the view, so the
	 * latest delay wins.
	 */
	private void postInvalidate(long delay) {
		if (getCallback() instanceof View) {
			final View pfView = (View)getCallback();
			pfView.removeCallbacks(invalidate);
			pfView.postDelayed(invalidate, delay);
		}
	}
	
	private Runnable invalidate = new Runnable() {
		public void run() {
			invalidateSelf();
		}
	};
	
	protected Drawable applyAdaptiveIcon(Context context, Drawable d) {
		return adaptiveIconCustomizer != null ? adaptiveIconCustomizer.applyAdaptiveIcon(context, d) : d;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void draw(Canvas canvas) {
		// Nothing is drawn unless the callback is a View, because both the refresh thread and the
		// redraw timer work through that view.
		if (getCallback() instanceof View) {
			if (shouldUpdate()) {
				Thread thread = new Thread() {
					public void run() {
						// The callback is checked again on the worker thread because the drawable
						// may have been detached by then. Exceptions thrown by the update are
						// dropped.
						if (getCallback() instanceof View) {
							try {
								Context context = ((View)getCallback()).getContext();
								if (updateDrawable(context)) {
									if (trim) {
										trimCurrentDrawable(context);
									}
									postInvalidate(0);
								}
							} catch (Exception e) {
							}
						}
					};
				};
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();
			}
			
			// Draw current drawable
			Drawable d = getCurrentDrawable();
			if (d == null) {
				WeakReference<Drawable> wr = preloaded.get(getPreloadedKey());
				if (wr != null) {
					d = wr.get();
				}
			} else {
				preloaded.put(getPreloadedKey(), new WeakReference<Drawable>(d));
			}
			if (d != null) {
				d.setBounds(getBounds());
				d.setAlpha(alpha);
				d.setColorFilter(cf);
				d.draw(canvas);
			}
			
			// Get delay to next update
			long delay = getNextUpdateDelay();
			// Each draw re-arms this timer, which keeps the drawable redrawing itself in a loop
			// for as long as it is drawn.
			postInvalidate(delay);
		}
	}
	
	protected abstract Drawable getCurrentDrawable();
	
	@Override
	public int getIntrinsicHeight() {
		return getCurrentDrawable() != null ? getCurrentDrawable().getIntrinsicHeight() : -1;
	}

	@Override
	public int getIntrinsicWidth() {
		return getCurrentDrawable() != null ? getCurrentDrawable().getIntrinsicWidth() : -1;
	}

	protected abstract long getNextUpdateDelay();
	
	@Override
	public int getOpacity() {
		return getCurrentDrawable() != null ? getCurrentDrawable().getOpacity() : PixelFormat.UNKNOWN;
	}

	protected abstract String getPreloadedKey();
	
	public void setAdaptiveIconCustomizer(AdaptiveIconCustomizer adaptiveIconCustomizer) {
		this.adaptiveIconCustomizer = adaptiveIconCustomizer;
	}
	
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.cf = cf;
	}
	
	protected abstract boolean shouldUpdate();

	@Override
	public void trim(Context context) {
		// Only the first call trims right away; after that, every successful background update
		// also trims.
		if (!trim) {
			trim = true;
			trimCurrentDrawable(context);
		}
	}
	
	protected abstract void trimCurrentDrawable(Context context);
	
	protected abstract boolean updateDrawable(Context context);
}
