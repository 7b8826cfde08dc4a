/*
 * The page stack of the quick panel: a ViewAnimator whose children are the pushed pages, the top
 * one displayed, with the in and out animations QuickPanel sets before each push or removal.
 */
package app.dot;

import android.content.Context;
import android.widget.ViewAnimator;

public class PageHostView extends ViewAnimator {

    public PageHostView(Context context) {
        super(context);
    }
}
