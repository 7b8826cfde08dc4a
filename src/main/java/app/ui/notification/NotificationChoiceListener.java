/*
 * Passes a pick from a dialog list on to a selection handler, adding the row position and checked
 * flag that were captured when the listener was built.
 */
package app.ui.notification;

import android.content.DialogInterface;

import com.beyondsw.touchmaster.notification.NotificationSettingsActivity;

import app.navbar.ToggleItem;

import java.util.List;

public class NotificationChoiceListener implements DialogInterface.OnClickListener {
    public final boolean checked;
    public final List items;
    public final NotificationSettingsActivity.SelectionHandler owner;
    public final int position;

    public NotificationChoiceListener(NotificationSettingsActivity.SelectionHandler owner, List items, int position, boolean checked) {
        this.owner = owner;
        this.items = items;
        this.position = position;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes items, so the list must hold the dialog's entries in the same order; any
        // element that is not a ToggleItem fails this cast.
        ToggleItem item = (ToggleItem) this.items.get(which);
        this.owner.onItemChosen(this.position, item, this.checked);
    }
}
