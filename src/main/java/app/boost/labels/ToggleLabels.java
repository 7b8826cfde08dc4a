/*
 * Resolves toggle ids 1 and 2, listed in toggleIds, to localized strings; unknown ids return null
 * without reading resources.
 */
package app.boost.labels;

import android.content.Context;

public class ToggleLabels {
    public static final int[] toggleIds = new int[]{1, 2};

    public static String getToggleLabel(Context context, int toggleId) {
        int resId = 0;
        switch (toggleId) {
            case 1:
                resId = 2131624358;
                break;
            case 2:
                resId = 2131624152;
        }
        return resId == 0 ? null : context.getString(resId);
    }
}
