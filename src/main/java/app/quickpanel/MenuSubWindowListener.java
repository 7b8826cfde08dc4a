/*
 * Redraws one toggle in the menu's grid when QuickToggles reports a change. The call is ignored
 * when the menu has no adapter yet or the item is not in its current list.
 */
package app.quickpanel;

import app.navbar.ToggleItem;

import java.util.List;

public class MenuSubWindowListener implements QuickToggles.ToggleListener {
    public final MenuSubWindow menu;

    public MenuSubWindowListener(MenuSubWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onItemChanged(ToggleItem targetItem) {
        MenuSubWindow.MenuAdapter adapter = menu.adapter;
        if (adapter == null) return;
        List<ToggleItem> items = menu.items;
        if (items != null) {
            int index = items.indexOf(targetItem);
            if (index != -1) {
                adapter.observer.onItemChanged(index);
            }
        }
    }
}
