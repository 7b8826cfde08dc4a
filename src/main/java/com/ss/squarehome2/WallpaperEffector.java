/*
 * A tile background effect made from the wallpaper (the blurred one is WallpaperBlurEffector).
 * Wallpaper holds the current one and passes the home screen's calls on to it.
 */
package com.ss.squarehome2;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

abstract class WallpaperEffector {
    /**
     * True when the effect can't be made from a live wallpaper.
     */
    abstract boolean dislikeLiveWallpaper();

    /**
     * Drops what was made from a still wallpaper once a live one is set.
     */
    abstract void checkLiveWallpaper();

    abstract void drawTileBgEffect(Canvas canvas, View view);

    /**
     * The wallpaper's position changed.
     */
    abstract void onScrolled();

    /**
     * Makes the effect from the current wallpaper.
     */
    abstract void prepareTileEffect(Activity activity);

    abstract boolean shouldDrawTileEffect();

    /**
     * The permissions the effect needs to read the wallpaper; none by default.
     */
    String[] getRequiredPermissions() {
        return new String[0];
    }
}
