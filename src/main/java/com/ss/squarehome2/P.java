/*
 * The launcher's settings, read and written by key in the default SharedPreferences. Keys the
 * screens read: focusColor, appdrawerDisableItemMenu, tvApps, appdrawerEffectOnly,
 * appdrawerTileStyle, contactsEffectOnly, contactsTileStyle, showNameOnPhoto, contactsListTextSize,
 * contactsListTypeface(.style), bgColor, useSystemWallpaper, darkTheme, tileBgEffect, locked,
 * dailyWallpaper and DailyWallpaper.lastTime/lastPick.
 */
package com.ss.squarehome2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class P {
    /**
     * Tile background effects: "0" plain tile colours (a popped-up layout blurs a snapshot of the
     * screen behind it), "1" a blurred copy of the wallpaper behind each tile, "2" clear tiles
     * that let the wallpaper through.
     */
    static final String KEY_TILE_BG_EFFECT = "tileBgEffect";

    private P() {}

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean applyDarkTheme(Context context) {
        return getBoolean(context, "darkTheme", false);
    }

    /**
     * The stored effect, except that the blurred-wallpaper effect ("1") falls back to "0" while a
     * live wallpaper is set, since no still picture can be blurred then.
     */
    public static String resolveTileBackgroundEffect(Context context) {
        String effect = getString(context, KEY_TILE_BG_EFFECT, "0");
        if ("1".equals(effect) && WallpaperManager.getInstance(context).getWallpaperInfo() != null)
            return "0";
        return effect;
    }
}
