/*
 * Formats a track time given in whole seconds as m:ss or h:mm:ss for the music page's labels,
 * through UiUtils.formatTimeShort, which takes milliseconds.
 */
package app.core.touch.media.duration;

import android.content.Context;

import app.screen.UiUtils;

public class DurationFormatter {
    public static String format(Context context, long seconds) {
        return UiUtils.formatTimeShort(seconds * 1000);
    }
}
