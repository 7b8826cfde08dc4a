/*
 * Restores one item list of the layout screen to its default. menuItems picks either the menu list
 * or the device list. The stored setting for that list is removed, then the list is reloaded from
 * ItemRepository and handed to the matching adapter.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.navbar.ItemRepository;
import app.navbar.ToggleItem;
import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;

import java.util.List;

public class LayoutSourceDialogListener implements DialogInterface.OnClickListener {

    private final boolean menuItems;
    private final LayoutSettingsActivity activity;

    public LayoutSourceDialogListener(LayoutSettingsActivity activity, boolean menuItems) {
        this.activity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LayoutSettingsActivity.ItemAdapter adapter;
        List<ToggleItem> list;

        if (menuItems) {
            // Each branch pairs one settings key with its own adapter and loader; crossing them
            // would put device items into the menu adapter.
            Settings2.removeSetting("menu_items");
            adapter = activity.menuAdapter;
            list = ItemRepository.loadMenuItems();
        } else {
            Settings2.removeSetting("device_items");
            adapter = activity.deviceAdapter;
            list = ItemRepository.loadDeviceItems();
        }
        adapter.setItems(list);
    }
}
