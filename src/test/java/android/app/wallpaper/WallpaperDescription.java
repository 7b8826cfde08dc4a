/*
 * Stand-in for a framework class that Robolectric 4.18.1's WallpaperManager shadow names but the
 * Android 15 jar it runs on lacks, so that WallpaperManager loads under Robolectric. The shadow
 * only keeps references to it; nothing here builds one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {}
}
