/*
 * Derives video heights from the screen's short side. It gives a default height capped at 720 and
 * a cached label list. That list holds the standard heights below the short side, followed by the
 * short side itself.
 */
package app.ui.option;

import android.content.Context;

import app.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ResolutionOptions {
    public static final int[] standardHeights = new int[]{
            240,
            360,
            480,
            540,
            720,
            1080
    };
    public static String[] labels;
    public static Integer[] heights;

    /**
     * Finds the standard bracket that holds the short side and returns its lower bound, capped at
     * 720. A short side of 600 gives 540, while 1080 fits no bracket and falls through to
     * min(1080, 720) = 720.
     */
    public static int defaultHeight(Context context) {

        int min = ScreenUtils.getShortSide(context);

        for (int i = 0; i < standardHeights.length - 1; i++) {
            if (min >= standardHeights[i] && min < standardHeights[i + 1]) {
                return Math.min(standardHeights[i], 720);
            }
        }

        return Math.min(standardHeights[standardHeights.length - 1], 720);
    }

    public static String formatHeight(int i) {
        return i + "P";
    }

    public static String[] resolutionLabels(Context context) {

        // labels and heights are built once and cached together, so later calls return the same
        // array even if the screen changes. heights is null until this first runs.
        if (labels == null) {

            Context applicationContext = context.getApplicationContext();
            int min = ScreenUtils.getShortSide(applicationContext);

            List<Integer> heightsList = new ArrayList<>(standardHeights.length + 1);

            for (int standardHeight : standardHeights) {

                // standardHeights is ascending, so the loop stops at the first height not below
                // the short side. A short side of 720 yields 240, 360, 480 and 540, and then adds
                // 720 itself as "720P".
                if (standardHeight >= min) {
                    break;
                }
                heightsList.add(standardHeight);
            }

            heightsList.add(min);

            heights = new Integer[heightsList.size()];
            heightsList.toArray(heights);

            labels = new String[heights.length];
            int i = 0;

            for (int height : heights) {
                labels[i] = formatHeight(height);
                i++;
            }
        }

        return labels;
    }
}
