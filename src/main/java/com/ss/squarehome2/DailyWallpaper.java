/*
 * Sets a random image from a folder as the system wallpaper, at most about once a day, as a
 * Runnable. The constructor records the longer screen side so that images are decoded no larger
 * than the screen. run checks the folder and the last change time, then picks a file that differs
 * from the previous pick where possible. The pick and the time are stored only after a bitmap was
 * set.
 */
package com.ss.squarehome2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;

public class DailyWallpaper implements Runnable {
    /**
     * Preference keys for the time of the last successful change and the absolute path of the
     * image picked then.
     */
    private static final String KEY_LAST_TIME = "DailyWallpaper.lastTime";
    private static final String KEY_LAST_PICK = "DailyWallpaper.lastPick";

    private String path;
    private Application app;
    private int maxSize;

    DailyWallpaper(Activity context, String path) {
        this.app = (Application)context.getApplication();
        this.path = path;

        Point pt = new Point();
        U.getRealScreenSize(context, pt);
        int size = Math.max(pt.x, pt.y);
        // Serves as both the width and the height bound when sampling, so portrait and landscape
        // images both fit.
        maxSize = size;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(path)) return;

        File dir = new File(path);
        if (!dir.isDirectory()) return;

        long lastTime = P.getLong(app, KEY_LAST_TIME, 0);
        Calendar cal = Calendar.getInstance();
        // Skips only when the stored time falls on the same day of the month as now and is at most
        // 24 hours old; a stored 0 always fails the 24-hour test.
        cal.setTimeInMillis(lastTime);
        // Debounce
        if (cal.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) &&
                System.currentTimeMillis() - lastTime <= 24 * 60 * 60 * 1000) // 24 hrs
            return;

        // Candidates are names ending in .png, .jpg, .jpeg or .bmp, matched case-insensitively;
        // listFiles may return null, which the check below handles.
        File[] list = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".bmp");
            }
        });

        if (list != null && list.length > 0) {
            // If the random index hits the last pick, the next file is used, wrapping to 0.
            // Example: 3 files with the last pick at index 2 make i = 3, which wraps to 0; with a
            // single file the same image is reused.
            int i = (int) (Math.random() * 999999) % list.length;
            if (TextUtils.equals(list[i].getAbsolutePath(), P.getString(app, DailyWallpaper.KEY_LAST_PICK, null))) {
                i++;
                if (i >= list.length)
                    i = 0;
            }
            try {
                try {
                    // A null bitmap, an exception or running out of memory leaves both preferences
                    // untouched, so the next run tries again.
                    Bitmap bmp = DrawingUtils.loadSampledBitmapSafelyOriented(list[i].getAbsolutePath(), maxSize, maxSize, Bitmap.Config.ARGB_8888);
                    if (bmp != null) {
                        // From Android N the bitmap goes only to the system wallpaper, with
                        // allowBackup false.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            Wallpaper.getWallpaperManager().setBitmap(bmp, null, false, WallpaperManager.FLAG_SYSTEM);
                        else
                            Wallpaper.getWallpaperManager().setBitmap(bmp);

                        P.setString(app, KEY_LAST_PICK, list[i].getAbsolutePath());
                        P.setLong(app, KEY_LAST_TIME, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                }
            } catch (OutOfMemoryError err) {}
        }
    }

    /**
     * A stored time of 0 makes the next run change the wallpaper whatever the day check says.
     */
    static void resetLastUpdateTime(Context context) {
        P.setLong(context, KEY_LAST_TIME, 0);
    }
}
