/*
 * Lists bitrates in Mbps, with 0 meaning auto, and formats them for display.
 */
package app.ui.option;

import android.content.Context;

import app.image.crop.StringRes;

public class BitrateOptions {
    public static float[] bitrates = new float[]{0.0f, 1.0f, 1.5f, 2.0f, 3.0f, 4.0f, 5.0f, 8.0f, 12.0f};
    public static String[] labels;

    public static String formatBitrate(Context context, float bitrate) {

        if (bitrate == 0) {
            return context.getResources().getString(StringRes.video_params_auto);
        }

        // 2.0 becomes "2.0 Mbps" and then "2 Mbps", while 1.5 stays "1.5 Mbps".
        return String.valueOf(bitrate + " Mbps").replace(".0", "");
    }
}
