/*
 * Dismisses the OverlayHost on any click of the view it is attached to.
 */
package app.autoclick;

import android.view.View;

public class ClickDismissListener implements View.OnClickListener {
    public final OverlayHost owner;

    public ClickDismissListener(OverlayHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
