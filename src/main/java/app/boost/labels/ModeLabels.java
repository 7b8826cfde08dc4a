/*
 * Maps the mode ids 1 to 3, listed in modeIds, to localized string resources.
 */
package app.boost.labels;

import android.content.Context;

public class ModeLabels {
    public static final int[] modeIds = new int[]{1, 2, 3};

    public static String getModeLabel(Context context, int modeType) {
        int resId = 0;
        switch (modeType) {
            case 1:
                resId = 2131624350;
                break;
            case 2:
                resId = 2131624352;
                break;
            case 3:
                resId = 2131624351;
        }
        // Any other id leaves resId at 0 and returns null without calling getString.
        return resId == 0 ? null : context.getString(resId);
    }
}
