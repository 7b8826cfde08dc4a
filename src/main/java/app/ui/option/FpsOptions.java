/*
 * Lists the selectable frame rates and formats one for display, showing the auto value as a
 * localized word.
 */
package app.ui.option;

import android.content.Context;

import app.image.crop.StringRes;

public class FpsOptions {
    /**
     * autoFps has no initializer, so it starts at 0. fpsValues copies that value at class load,
     * and later changes to autoFps don't reach the array.
     */
    public static int autoFps;
    public static int[] fpsValues = new int[]{autoFps, 15, 20, 25, 30, 40, 50, 60};
    public static String[] labels;

    public static String formatFps(Context context, int fps) {
        // Only the auto value gets the localized word, and every other value reads like "30 FPS".
        if (fps == autoFps) {
            return context.getString(StringRes.video_params_auto);
        } else {
            return fps + " FPS";
        }
    }
}
