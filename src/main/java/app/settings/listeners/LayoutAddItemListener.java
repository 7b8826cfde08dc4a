/*
 * Appends the item picked in a dialog to the adapter. which indexes itemSource.items, the item
 * goes to the end of adapter.items, and the adapter's observer is told the whole list changed.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.navbar.ToggleItem;

import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;
import com.beyondsw.touchmaster.widget.MenuLayout;

public class LayoutAddItemListener implements DialogInterface.OnClickListener {
    private final LayoutSettingsActivity.ItemSource itemSource;
    private final LayoutSettingsActivity.ItemAdapter adapter;

    public LayoutAddItemListener(LayoutSettingsActivity.ItemAdapter adapter, LayoutSettingsActivity.ItemSource itemSource) {
        this.adapter = adapter;
        this.itemSource = itemSource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into itemSource.items, or get throws.
        ToggleItem selectedItem = (ToggleItem) itemSource.items.get(which);
        adapter.items.add(selectedItem);
        ((MenuLayout.Adapter) adapter).observer.onChanged();
    }
}
