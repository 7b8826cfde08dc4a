/*
 * What BoostActivity shows when it opens: the result's title and message, the colour the screen
 * turns to, how long the boost animation runs (-1: none, the result shows at once) and whether the
 * memory percent is shown. BoostUtils.openBoost and ProcessListActivity fill it in; it travels in
 * the activity's intent.
 */
package app.boost.info;

import java.io.Serializable;

public class BoostInfo implements Serializable {
    public long duration;
    public boolean showProgress;
    public String title;
    public String message;
    public int color;
}
