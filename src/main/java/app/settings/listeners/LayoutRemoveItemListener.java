/*
 * Removes the item stored in the clicked view's tag from the adapter. It matches by reference
 * rather than by equals, then notifies the observer with the removed index.
 */
package app.settings.listeners;

import android.view.View;

import app.navbar.ToggleItem;

import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;
import com.beyondsw.touchmaster.widget.MenuLayout;

public class LayoutRemoveItemListener implements View.OnClickListener {
    private final LayoutSettingsActivity.ItemAdapter adapter;

    public LayoutRemoveItemListener(LayoutSettingsActivity.ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ToggleItem item = (ToggleItem) v.getTag();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i) == item) {
                int size = adapter.items.size();
                if (i >= 0 && i < size) {
                    adapter.items.remove(i);
                    ((MenuLayout.Adapter) adapter).observer.onItemRemoved(i);
                    // Going from two items to one calls onSingleItemLeft; going from three to two
                    // does not.
                    if (adapter.items.size() == 1) {
                        adapter.onSingleItemLeft();
                    }
                }
            }
        }
    }
}
