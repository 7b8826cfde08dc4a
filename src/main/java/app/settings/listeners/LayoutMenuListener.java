/*
 * Observes the menu adapter and recomputes the menu state after any addition, removal or full
 * change. The position argument is not used, so every event triggers the same full update.
 */
package app.settings.listeners;

import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;
import com.beyondsw.touchmaster.widget.MenuLayout;

public class LayoutMenuListener extends MenuLayout.AdapterObserver {

    private final LayoutSettingsActivity activity;

    public LayoutMenuListener(LayoutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRemoved(int position) {
        LayoutSettingsActivity.updateMenuState(activity);
    }

    @Override
    public void onChanged() {
        LayoutSettingsActivity.updateMenuState(activity);
    }

    @Override
    public void onItemAdded(int position) {
        LayoutSettingsActivity.updateMenuState(activity);
    }
}
