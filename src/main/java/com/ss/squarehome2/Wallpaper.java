/*
 * The home screen's wallpaper: the system WallpaperManager, the wallpaper's picture and position,
 * and the tile background effect made from it. The home screen calls onCreate, which picks the
 * effector for the "tileBgEffect" setting ("1": the blurred wallpaper) and makes the effect,
 * asking first for the permissions the effector needs; onResume drops an effect made from a still
 * wallpaper once a live one is set.
 */
package com.ss.squarehome2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

public class Wallpaper {
    private static MainActivity activity;
    private static Context appContext;
    private static WallpaperEffector effector;
    private static float positionX = 0.5f, positionY = 0.5f;

    private Wallpaper() {}

    static void onCreate(MainActivity activity) {
        Wallpaper.activity = activity;
        appContext = activity.getApplicationContext();
        effector = null;
        if ("1".equals(P.resolveTileBackgroundEffect(activity))) {
            WallpaperEffector e = new WallpaperBlurEffector();
            if (e.dislikeLiveWallpaper() && isLiveWallpaper())
                return;
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : e.getRequiredPermissions()) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    missing.add(permission);
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), 0);
                return;
            }
            effector = e;
            effector.prepareTileEffect(activity);
        }
    }

    static void onResume() {
        if (effector != null)
            effector.checkLiveWallpaper();
    }

    static void onDestroy(MainActivity activity) {
        if (Wallpaper.activity == activity) {
            Wallpaper.activity = null;
            effector = null;
        }
    }

    public static boolean shouldDrawTileEffect() {
        return effector != null && effector.shouldDrawTileEffect();
    }

    public static boolean isLiveWallpaper() {
        return getWallpaperManager().getWallpaperInfo() != null;
    }

    /**
     * Draws the still wallpaper as it lies on the screen, or fills the canvas with the colour when
     * there is none.
     */
    public static void capture(Canvas canvas, int color) {
        Drawable d = null;
        try {
            d = getDrawable();
        } catch (Exception e) {
        }
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            canvas.drawColor(color);
            return;
        }
        Point scr = new Point();
        U.getRealScreenSize(activity, scr);
        float scale = Math.max(scr.x / (float) d.getIntrinsicWidth(), scr.y / (float) d.getIntrinsicHeight());
        int w = (int) (d.getIntrinsicWidth() * scale), h = (int) (d.getIntrinsicHeight() * scale);
        int left = (int) ((scr.x - w) * positionX), top = (int) ((scr.y - h) * positionY);
        d.setBounds(left, top, left + w, top + h);
        d.draw(canvas);
    }

    public static void drawTileBgEffect(Canvas canvas, View view) {
        if (effector != null)
            effector.drawTileBgEffect(canvas, view);
    }

    public static WallpaperManager getWallpaperManager() {
        return WallpaperManager.getInstance(appContext);
    }

    public static MainActivity getActivity() {
        return activity;
    }

    public static float getPositionX() {
        return positionX;
    }

    public static float getPositionY() {
        return positionY;
    }

    public static Drawable getDrawable() {
        return getWallpaperManager().getDrawable();
    }

    public static boolean isOpaque(Drawable d) {
        return d.getOpacity() == PixelFormat.OPAQUE;
    }
}
