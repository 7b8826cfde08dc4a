/*
 * Defers creating the real drawable until it is first drawn inside a View, then forwards drawing
 * and size queries to it. The first draw queues a task on the SyncTaskThread shared by all
 * instances. The task's preRunInBackground calls the subclass's loadDrawable, and its run
 * invalidates so drawing repeats with the result. Until then nothing is drawn and intrinsic sizes
 * are -1.
 */
package com.ss.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Multi-threading Drawable<br>
 * This class make it possible to draw the heavy job(e.g. loading a image) by worker thread.
 *
 */

public abstract class HeavyDrawable extends Drawable {
	private Drawable drawable;
	private int alpha = 255;
	private boolean loaded;
	private static SyncTaskThread syncTaskThread = new SyncTaskThread();
	private ColorFilter cf;

	@Override
	public void draw(Canvas canvas) {
		if (getCallback() instanceof View) {
			// Set before loading, so a failed load, whose exception is swallowed, is never
			// retried.
			if (!loaded) {
				loaded = true;
				SyncTaskThread.SyncTask syncTask = new SyncTaskThread.SyncTask() {
					
					@Override
					public void run() {
						invalidateSelf();
					}
					
					@Override
					public void preRunInBackground() {
						if (getCallback() instanceof View) {
							try {
								Context context = ((View)getCallback()).getContext();
								
								drawable = loadDrawable(context);
							} catch (Exception e) {
							}
						}
					}
				};
				syncTaskThread.push(syncTask);
			}
			if (drawable!=null) {
				// Bounds, alpha and filter are reapplied on every draw, so values set before
				// loading still take effect.
				drawable.setBounds(getBounds());
				drawable.setAlpha(alpha);
				drawable.setColorFilter(cf);
				drawable.draw(canvas);
			}
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return drawable!=null?drawable.getIntrinsicHeight():-1;
	}

	@Override
	public int getIntrinsicWidth() {
		return drawable!=null?drawable.getIntrinsicWidth():-1;
	}

	@Override
	public int getOpacity() {
		return drawable!=null?drawable.getOpacity():0;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	@Override
	public void setColorFilter(ColorFilter cf) {
		this.cf = cf;
	}
	
	protected abstract Drawable loadDrawable(Context context);
}
