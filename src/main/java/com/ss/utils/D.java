/*
 * Converts drawables to bitmaps and crops transparent borders off bitmaps and bitmap drawables.
 * trim moves inward one ring of pixels at a time, using canTrimOff to test each ring's alpha, and
 * then crops that many pixels off all four sides. The Drawable overload wraps the cropped bitmap
 * in a new BitmapDrawable only when a new bitmap was actually made.
 */
package com.ss.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class D {

	private D() {
		
	}
	
	/**
	 * Returns true when every pixel on the one-pixel ring at inset px has alpha 20 or lower. The
	 * first loop checks the top and bottom rows; the second checks the left and right columns
	 * without their corners, which the first loop already covered.
	 */
	private static boolean canTrimOff(Bitmap bm, int px) {
		
		for (int x = px; x < bm.getWidth() - px; x++) {
			if (Color.alpha(bm.getPixel(x, px)) > 20
				|| Color.alpha(bm.getPixel(x, bm.getHeight() - px - 1)) > 20) {
				return false;
			}
		}
		
		for (int y = px + 1; y < bm.getHeight() - px - 1; y++) {
			if (Color.alpha(bm.getPixel(px, y)) > 20
				|| Color.alpha(bm.getPixel(bm.getWidth() - px - 1, y)) > 20) {
				return false;
			}
		}
		
		return true;
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable) {
		
		if (drawable == null) {
			return null;
		}
		
		if (drawable instanceof BitmapDrawable) {
	        return ((BitmapDrawable)drawable).getBitmap();
	    }

		Bitmap bitmap = null;
		// The intrinsic size is -1 for drawables that have none, and the floor of 2 keeps
		// createBitmap from getting a zero or negative size.
		int width = Math.max(drawable.getIntrinsicWidth(), 2);
	    int height = Math.max(drawable.getIntrinsicHeight(), 2);
		try {
		    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);
		    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		    drawable.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("com.ss.utils.D", "Failed to create bitmap from drawable!");
			bitmap = null;
		}
	    
	    return bitmap;
	}
	
	public static Bitmap trim(Bitmap bm) {
		
		if (bm == null) {
			return null;
		}
		
		// At most a tenth of the width is cropped per side, and less than half the height. For
		// example, width 100 allows up to 10 rings; if ring 3 holds a pixel with alpha above 20,
		// maxTrimPx becomes 3 and the result is 94 pixels wide.
		int maxTrimPx = Math.min(bm.getWidth() / 10, (bm.getHeight() - 1) / 2);
		for (int i = 0; i < maxTrimPx; i++) {
			if (!canTrimOff(bm, i)) {
				maxTrimPx = i;
				break;
			}
		}
		
		if (maxTrimPx > 0) {
			try {
				Bitmap rs = Bitmap.createBitmap(bm.getWidth() - maxTrimPx * 2, bm.getHeight() - maxTrimPx * 2, Bitmap.Config.ARGB_8888);
				rs.setDensity(bm.getDensity());
				Canvas canvas = new Canvas();
				canvas.setBitmap(rs);
				canvas.drawBitmap(bm, -maxTrimPx, -maxTrimPx, null);
				return rs;
			} catch (OutOfMemoryError e) {
				return bm;
			}
		} else {
			return bm;
		}
	}
	
	public static Drawable trim(Context c, Drawable drawable) {
		
		if (drawable instanceof BitmapDrawable) {
			Bitmap old = ((BitmapDrawable)drawable).getBitmap();
			Bitmap bm = trim(old);
			// The identity check works because trim returns the very same bitmap when nothing was
			// cropped.
			if (old != bm) {
				return new BitmapDrawable(c.getResources(), bm);
			}
		}
		
		return drawable;
	}
}
