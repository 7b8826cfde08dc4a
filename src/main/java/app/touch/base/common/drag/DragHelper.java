/*
 * The drag helper under the name the auto-click badges import; it is app.drag.DragHelper.
 */
package app.touch.base.common.drag;

import android.content.Context;

public class DragHelper extends app.drag.DragHelper {

    public DragHelper(Context context, DragCallback callback) {
        super(context, callback);
    }
}
