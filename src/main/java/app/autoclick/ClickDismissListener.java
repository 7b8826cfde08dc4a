/*
 * Dismisses the FloatWindow on any click of the view it is attached to.
 */
package app.autoclick;

import android.view.View;

import floatwindow.FloatWindow;

public class ClickDismissListener implements View.OnClickListener {
    public final FloatWindow owner;

    public ClickDismissListener(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
