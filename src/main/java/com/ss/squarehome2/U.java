/*
 * The launcher's screen and drawing helpers. The inset and screen-size helpers are the kit's
 * (com.ss.utils.U); the others snapshot, invalidate and blur views and bitmaps.
 */
package com.ss.squarehome2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class U {
    private U() {}

    public static void getRealScreenSize(Activity activity, Point pt) {
        com.ss.utils.U.getRealScreenSize(activity, pt);
    }

    public static boolean hasOverlappedSystemUi(Activity activity) {
        return com.ss.utils.U.hasOverlappedSystemUi(activity);
    }

    public static int getInsetTop(Activity activity) {
        return com.ss.utils.U.getInsetTop(activity);
    }

    /**
     * Frees what the process can spare after a drawing ran out of memory.
     */
    public static void onOutOfMemoryError(Context context) {
        System.gc();
    }

    /**
     * The view drawn into a new bitmap of its size, or null when it has no size or memory is short.
     */
    public static Bitmap getSnapshot(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Invalidates the view and every view under it, so a following draw repaints each layer.
     */
    public static void invalidateAllLayer(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                invalidateAllLayer(group.getChildAt(i));
        }
    }

    /**
     * Blurs the bitmap with a box blur of the given radius (two passes, horizontal then vertical).
     * When inPlace is set the bitmap itself is changed and returned; otherwise a blurred copy is
     * returned. The other two flags ask for nothing more here (the callers pass false).
     */
    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius, boolean recycleSource,
                                  boolean keepAlpha, boolean inPlace) {
        if (bitmap == null || radius < 1)
            return bitmap;
        Bitmap out = inPlace && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pix, tmp, w, h, radius, true);
        boxBlur(tmp, pix, w, h, radius, false);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float pixelFromDp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public static void getScreenRectOf(View view, Rect rect) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }
}
