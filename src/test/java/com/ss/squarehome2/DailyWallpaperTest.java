/*
 * The daily wallpaper: the home screen, on start, sets a picture from the chosen folder as the
 * system wallpaper, and changes it at most once a day.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Checks the daily wallpaper end to end. It writes solid-colour images into a folder, points the
 * "dailyWallpaper" preference at it, starts MainActivity, and polls the stored pick and time until
 * the pick has run. It then adds another picture and restarts the screen, and checks that neither
 * the time nor the pick changes on the same day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyWallpaperTest {

    static File picture(File dir, String name, int color) throws Exception {
        // Every picture is a 64 by 48 PNG of one colour, so any pixel of the wallpaper shows which
        // file was used.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls at most 50 times, 100 ms apart (about 5 s), and returns null if the pick never lands.
     */
    private static String waitForPick(Context app) throws InterruptedException {
        // The run stores the pick, then its time: wait for the time, so both are there.
        for (int i = 0; i < 50 && P.getLong(app, "DailyWallpaper.lastTime", 0) == 0; i++)
            Thread.sleep(100);
        return P.getString(app, "DailyWallpaper.lastPick", null);
    }

    @Test
    public void setsAPictureFromTheFolderOnceADay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), "wallpapers");
        folder.mkdirs();
        picture(folder, "sea.png", 0xFF1E88E5);
        // PNG data under a .txt name: since exactly sea.png must be picked, a file is chosen by
        // its name and not by its content.
        picture(folder, "notes.txt", 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dailyWallpaper", folder.getPath()).commit();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(new File(folder, "sea.png").getPath(), waitForPick(app));
        // Robolectric's WallpaperManager shadow keeps the system bitmap, so its colour can be
        // compared with sea.png's.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        assertEquals(0xFF1E88E5, set.getPixel(10, 10));

        long changed = P.getLong(app, "DailyWallpaper.lastTime", 0);
        picture(folder, "forest.png", 0xFF43A047);
        // Restart; the fixed 500 ms wait gives any new run time to store a new time before it is
        // compared.
        home.stop().start();
        Thread.sleep(500);
        assertEquals(changed, P.getLong(app, "DailyWallpaper.lastTime", 0));
        // forest.png was added before the restart, yet the pick stays sea.png.
        assertTrue(new File(folder, "sea.png").getPath().equals(P.getString(app, "DailyWallpaper.lastPick", null)));
    }
}
