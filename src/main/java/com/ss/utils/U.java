/*
 * Static helpers for Android views and displays: the system bar insets, the real screen size, a
 * color's darkness, a content URI's display name, the user's animation scale and a few theme and
 * layout checks. The inset getters share two pieces of state. rectInsets holds stable window
 * insets cached by setInsets, and pntOut is a scratch point that each display query overwrites.
 * While the cache is set, every inset getter returns its value. Otherwise insets come from the gap
 * between the real display size and the app's display metrics, and isNavigationBarOnRight picks
 * the side for the width gap.
 */
package com.ss.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings.Global;
import android.provider.Settings.SettingNotFoundException;
import android.provider.Settings.System;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class U
{
	/**
	 * Scratch point reused by every real-size query below; its contents only mean something right
	 * after the call that filled it.
	 */
	private static Point pntOut = new Point();
	/**
	 * Stable insets last passed to setInsets; null means none are known and the getters measure
	 * the display instead.
	 */
	private static Rect rectInsets;

	private U()
	{
	}

	/**
	 * Follows the callback chain through drawables that host other drawables until it reaches a
	 * non-drawable callback. Returns that callback if it is a View, and null otherwise, including
	 * when the chain ends in null.
	 */
	public static View getCallbackView(Drawable draw)
	{
		while (draw.getCallback() instanceof Drawable)
			draw = (Drawable)draw.getCallback();

		if (draw.getCallback() instanceof View)
			return (View)draw.getCallback();

		return null;
	}

	/**
	 * Returns one minus the weighted luma scaled to 0..1, so white gives 0, black gives 1 and pure
	 * red gives 1 - 0.299 = 0.701; alpha is ignored.
	 */
	public static float getDarkness(int color)
	{
		return 1.0f - (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f) / 255.0f;
	}

	public static String getFileName(Context ctx, Uri uri)
	{
		String result = null;
		// File URIs carry the name in their path; any other URI is asked for its display name
		// through the content resolver.
		if (null != uri.getScheme() && uri.getScheme()
			.equals("file"))
			result = uri.getLastPathSegment();
		else
		{
			Cursor cursor = null;
			try
			{
				cursor = ctx.getContentResolver()
					.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
				// A null or empty cursor leaves result null.
				if (cursor != null && cursor.moveToFirst())
					result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
			}
			catch (Exception ex)
			{
				// Any query failure yields null; the finally block still closes the cursor.
				return null;
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}

		return result;
	}

	public static int getInsetBottom(Context context)
	{
		if (U.rectInsets != null)
			return U.rectInsets.bottom;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			// Activities use their own window manager; other contexts reach it through the
			// application context.
			if (context instanceof Activity)
				((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(pntOut);
			else
				((WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(pntOut);
			// The part of the real screen height the app cannot use counts as the bottom inset;
			// for example, a real height of 1920 with a metrics height of 1794 gives 126.
			return pntOut.y - context.getResources().getDisplayMetrics().heightPixels;
		}

		// Before API 17 the real size cannot be read this way, so no bottom inset is reported.
		return 0;
	}

	public static int getInsetLeft(Activity activity)
	{
		if (U.rectInsets != null)
			return U.rectInsets.left;

		// The width gap counts as the left inset only when the bar is not judged to be on the
		// right. getInsetRight takes the opposite case, so at most one of the two is nonzero.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !U.isNavigationBarOnRight(activity))
		{
			activity.getWindowManager().getDefaultDisplay().getRealSize(pntOut);
			return pntOut.x - activity.getResources().getDisplayMetrics().widthPixels;
		}

		return 0;
	}

	public static int getInsetRight(Activity activity)
	{
		if (U.rectInsets != null)
			return U.rectInsets.right;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && U.isNavigationBarOnRight(activity))
		{
			activity.getWindowManager().getDefaultDisplay().getRealSize(pntOut);
			return pntOut.x - activity.getResources().getDisplayMetrics().widthPixels;
		}

		return 0;
	}

	public static int getInsetTop(Context context)
	{
		if (U.rectInsets != null)
			return U.rectInsets.top;

		int top = 0;

		// Reads the platform's status bar height dimension; if the resource is absent the top
		// inset stays 0.
		int resourceId = context.getResources()
			.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			top = context.getResources()
				.getDimensionPixelSize(resourceId);

		return top;
	}

	/**
	 * Fills rcDest from the cache, or measures it the way the single-side getters do, putting the
	 * width gap on one side and zero on the other.
	 */
	public static void getInsets(Activity activity, Rect rcDest)
	{
		if (U.rectInsets != null)
			rcDest.set(U.rectInsets);
		else
		{
			rcDest.top = U.getInsetTop(activity);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				activity.getWindowManager().getDefaultDisplay().getRealSize(pntOut);
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				if (U.isNavigationBarOnRight(activity))
				{
					rcDest.right = pntOut.x - dm.widthPixels;
					rcDest.left = 0;
				}
				else
				{
					rcDest.left = pntOut.x - dm.widthPixels;
					rcDest.right = 0;
				}
				rcDest.bottom = pntOut.y - dm.heightPixels;
			}
			else
			{
				// Without a real display size only the status bar height is known.
				rcDest.bottom = 0;
				rcDest.left = 0;
				rcDest.right = 0;
			}
		}
	}

	public static void getRealScreenSize(Activity activity, Point ptSize)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			activity.getWindowManager().getDefaultDisplay().getRealSize(ptSize);
		else
		{
			// Older releases lack getRealSize, so the raw size getters are called through
			// reflection. If that fails, the display metrics are used, and they can be smaller
			// than the physical screen.
			Display mDisplay = activity.getWindowManager().getDefaultDisplay();
			try
			{
				@SuppressWarnings("rawtypes")
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				@SuppressWarnings("rawtypes")
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				ptSize.set((Integer)mGetRawW.invoke(mDisplay), (Integer)mGetRawH.invoke(mDisplay));
			}
			catch (Exception ex)
			{
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				ptSize.set(dm.widthPixels, dm.heightPixels);
			}
		}
	}

	public static Drawable getSelectableItemBackground(Context ctx)
	{
		TypedArray a = ctx.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
		Drawable dr = a.getDrawable(0);
		// The TypedArray must be recycled once read; the drawable obtained from it is returned.
		a.recycle();
		return dr;
	}

	/**
	 * Reports whether the window's flags let content extend under the system bars; below API 19 it
	 * always returns false.
	 */
	public static boolean hasOverlappedSystemUi(Activity activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			LayoutParams lp = activity.getWindow().getAttributes();
			// translucent navigation, or layout in screen together with no limits
			return ((lp.flags & 0x8000000) != 0 || ((lp.flags & 0x100) != 0 && ((lp.flags & 0x200) != 0)));
		}

		return false;
	}

	/**
	 * From API 25 the bar counts as on the right unless the display is rotated 270 degrees;
	 * earlier releases always report right.
	 */
	private static boolean isNavigationBarOnRight(Activity activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
			return activity.getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_270;
		return true;
	}

	@SuppressLint("NewApi")
	public static boolean isRTL(Context context)
	{
		Configuration cfg = context.getResources().getConfiguration();
		// Layout direction exists only from API 17, so older releases always report left-to-right.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? cfg.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL : false;
	}

	/**
	 * Looks the flag up by reflection and returns its value. Returns 0 when the field is absent or
	 * not an int, so OR-ing the result into visibility flags then adds no bits.
	 */
	public static int resolveTransparentStatusBarFlag()
	{
		try
		{
			@SuppressLint("InlinedApi")
			Field stf = View.class.getField("SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND");
			if (stf.getType() == Integer.TYPE)
				return stf.getInt(null);
		}
		catch (Exception ex)
		{
		}

		return 0;
	}

	/**
	 * Multiplies a duration by the user's window animation scale, read from the global settings
	 * table from API 17. For example, a scale of 0.5 turns 300 ms into 150. A missing setting
	 * leaves the scale at 1.
	 */
	public static long scaleDuration(Context context, long origDuration)
	{
		float value = 1f;
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				value = Global.getFloat(context.getContentResolver(), Global.WINDOW_ANIMATION_SCALE);
			else
				value = System.getFloat(context.getContentResolver(), System.WINDOW_ANIMATION_SCALE);
		}
		catch (SettingNotFoundException e)
		{
		}

		return (long)(value * origDuration);
	}

	/**
	 * Caches the stable insets so every getter uses them; passing null, or running below API 21,
	 * clears the cache and restores measuring.
	 */
	public static void setInsets(WindowInsets insets)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && insets != null)
			U.rectInsets = new Rect(insets.getStableInsetLeft(), insets.getStableInsetTop(), insets.getStableInsetRight(), insets.getStableInsetBottom());
		else
			U.rectInsets = null;
	}
}
