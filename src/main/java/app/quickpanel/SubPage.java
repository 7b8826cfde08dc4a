/*
 * Abstract marker subtype; QuickPanel.hasSubPage looks for instances of it among its stacked
 * pages.
 */
package app.quickpanel;

import android.content.Context;

public abstract class SubPage extends Page {

    public SubPage(Context context) {
        super(context);
    }
}
