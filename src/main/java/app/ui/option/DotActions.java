/*
 * Maps the dot-button action ids 1 to 3 onto their string resources.
 */
package app.ui.option;

import app.image.crop.StringRes;

public class DotActions {
    // 1 = save, 2 = share, 3 = edit
    public static int[] ids = new int[]{
            1,
            2,
            3
    };
    /**
     * This class never fills labels, so it stays null until assigned.
     */
    public static String[] labels;

    /**
     * Any id outside 1..3, such as 4, returns -1, so check for it before using the result as a
     * resource.
     */
    public static int resourceFor(int action) {
        switch (action) {

            case 1:
                return StringRes.dot_action_save;

            case 2:
                return StringRes.share;

            case 3:
                return StringRes.dot_action_edit;

            default:
                return -1;

        }
    }
}
