/*
 * Lists countdown delays in seconds with labels: zero shows the no-countdown string and any other
 * value reads like "3s".
 */
package app.ui.option;

import android.content.Context;

import app.image.crop.StringRes;

public class TimerOptions {
    public static final int[] delays = new int[]{0, 3, 5, 10};
    public static String[] labels;

    public static String formatDelay(Context context, int seconds) {
        if (seconds == 0) {
            return context.getString(StringRes.no_record_counter);
        }
        return seconds + "s";
    }
}
