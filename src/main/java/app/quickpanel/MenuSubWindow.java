/*
 * Displays the quick-toggle items in a MenuLayout grid inside a FrameLayout. MenuAdapter creates
 * the item views and QuickToggles binds them. Changes reported by QuickToggles, and InnerEvent
 * events received while attached, each redraw a single position through adapter.notifier. Clicks
 * go to QuickToggles first; volume up and down are always handled here, and any other item it does
 * not handle goes to MenuItemListener. onAttach and onDetach must pair, registering and then
 * removing both the controller and the EventBus subscription.
 */
package app.quickpanel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beyondsw.touchmaster.widget.MenuLayout;
import com.ss.squarehome2.R;

import app.boost.labels.OverlayPermission;
import app.capture.popup.CaptureUtils;
import app.event.InnerEvent;
import app.navbar.ItemRepository;
import app.navbar.ToggleItem;

import java.util.List;

public class MenuSubWindow extends Page implements MenuLayout.OnItemClickListener, MenuLayout.OnItemLongClickListener {

    public QuickToggles itemController;
    public MenuLayout menuLayout;
    public FrameLayout container;
    public List<ToggleItem> items;
    public MenuAdapter adapter;
    public MenuItemListener listener;
    public LayoutInflater inflater;

    public MenuSubWindow(Context context, MenuItemListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // The controller exists before items and adapter; its listener reads both fields when
        // called, so changes reported before the adapter exists are ignored.
        itemController = new QuickToggles(this.context, new MenuSubWindowListener(this));
        this.items = ItemRepository.loadMenuItems();
        Log.d("MenuSubWindow", "initData: mItems=" + this.items);
        this.container = new FrameLayout(this.context);
        this.menuLayout = new MenuLayout(this.context);
        this.container.addView(this.menuLayout);
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.tile_round_radius_inner);
        this.menuLayout.setPadding(padding, padding, padding, padding);
        this.menuLayout.setOnItemClickListener(this);
        this.menuLayout.setOnItemLongClickListener(this);
        // The adapter field is set in the same expression, so it is non-null once the constructor
        // returns.
        this.menuLayout.setAdapter(adapter = new MenuAdapter());
    }

    @Override
    public View getContentView() {
        return container;
    }

    public void onItemLongClick(int position, View view, MenuLayout menuLayout) {
        // position indexes items directly, so it must lie within the current list.
        ToggleItem item = items.get(position);
        OverlayPermission.performItemAction(this.context, item, 0);
    }

    public void setItems(List<ToggleItem> items) {
        this.items = items;
        // The adapter reads the items field on each rebuild, so refresh picks up the new list.
        menuLayout.refresh();
    }

    public void setHighlighted(boolean highlighted) {
        if (items != null) {
            int index = items.indexOf(ToggleItem.FLASHLIGHT);
            if (index != -1) {
                // The icon is changed on the shared FLASHLIGHT constant, so every holder of that
                // item sees it; only its position is redrawn. Nothing happens when the list has no
                // flashlight.
                ToggleItem.FLASHLIGHT.iconResId = highlighted ? 2131165498 : 2131165497;
                if (adapter != null) {
                    adapter.observer.onItemChanged(index);
                }
            }
        }
    }

    public boolean hasItemWithId(int id) {
        if (items != null) {
            for (ToggleItem visible : items) {
                if (id == visible.id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAttach() {
        itemController.register();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public void onItemClick(int position, View itemView, MenuLayout menu) {
        ToggleItem item = items.get(position);
        // handleClick runs for every item, the volume keys included, before it is decided whether
        // the click was consumed.
        boolean handled = itemController.handleClick(item, itemView);
        boolean consumed = true;
        if (item == ToggleItem.VOLUME_UP) {
            OverlayPermission.volumeUp(this.context);
        } else if (item == ToggleItem.VOLUME_DOWN) {
            OverlayPermission.volumeDown(this.context);
        } else {
            consumed = handled;
        }
        if (!consumed) {
            if (this.listener != null) {
                this.listener.onItemPicked(item);
            }
        }
    }

    @Override
    public void onDetach() {
        itemController.unregister();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        itemController.onPause();
    }

    @Override
    public void onDestroy() {
        itemController.notifyBoostChanged();
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Receives events only while registered in onAttach, and redraws the position of event.inner;
     * items not in the list are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void handleItemChangedEvent(InnerEvent event) {
        if (items != null) {
            int index = items.indexOf(event.inner);
            if (index != -1) {
                if (adapter != null) {
                    adapter.observer.onItemChanged(index);
                }
            }
        }
    }

    public interface MenuItemListener {
        void onItemPicked(ToggleItem item);
    }

    public class MenuAdapter extends MenuLayout.Adapter {

        public int getCount() {
            return CaptureUtils.countItems(items);
        }

        public View getView(ViewGroup parent, int position) {
            View itemview = MenuSubWindow.this.inflater.inflate(android.support.v4.R.layout.notification_template_lines_media, parent, false);
            // Binding takes the position and the whole list rather than a single item.
            itemController.bindItem(itemview, position, items);
            return itemview;
        }
    }
}
