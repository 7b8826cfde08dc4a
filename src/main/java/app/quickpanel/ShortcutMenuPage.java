/*
 * Page listing the device toggles from ItemRepository.loadDeviceItems in a MenuLayout. A tap goes
 * first to QuickToggles.handleClick, and volume up and down are also applied directly. Only taps
 * that are neither handled there nor volume keys reach the listener's onItemPicked2. Long taps go
 * to OverlayPermission.performItemAction. Changed toggles come back through onItemChanged from the
 * presenter and through handleItemChangedEvent, and both refresh the matching cell.
 */
package app.quickpanel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beyondsw.touchmaster.widget.MenuLayout;
import com.ss.iconpack.R;

import java.util.List;

import app.boost.labels.OverlayPermission;
import app.event.InnerEvent;
import app.event.InnerStateEvent;
import app.navbar.ItemRepository;
import app.navbar.ToggleItem;
import app.prefs.AppHelper;
import app.prefs.Settings2;
import app.capture.popup.CaptureUtils;
import app.screen.DimensionUtils;

public class ShortcutMenuPage extends Page implements MenuLayout.OnItemClickListener,
        MenuLayout.OnItemLongClickListener, View.OnClickListener, QuickToggles.ToggleListener {

    public LayoutInflater inflater;
    public QuickToggles presenter;

    public ShortcutAdapter adapter;
    public View view;
    public View bottomView;
    public ShortcutListener listener;

    public ShortcutMenuPage(Context context, ShortcutListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // The presenter gets this page as its ToggleListener, so its changes arrive in
        // onItemChanged.
        presenter = new QuickToggles(this.context, this);
        AppHelper.setLanguage(this.context, Settings2.getLang());

        view = inflater.inflate(R.layout.l_kit_item_icon_text_check, null);
        MenuLayout list = (MenuLayout) view.findViewById(R.id.slideMenu);
        list.setSeventhCenter(false);
        adapter = new ShortcutAdapter(ItemRepository.loadDeviceItems());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);

        bottomView = view.findViewById(com.ss.squarehome2.R.id.checkShowPassword);
        bottomView.setOnClickListener(this);
        updateBottomLayout();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onPageHide() {
        // Runs when QuickPanel pushes the page; onPageShow reverses both calls when the page is
        // removed.
        presenter.register();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onPageShow() {
        presenter.unregister();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowHide() {
        presenter.notifyBoostChanged();
    }

    @Override
    public void onWindowAdd() {
        presenter.onPause();
    }

    @Override
    public void onItemChanged(ToggleItem changedToggle) {
        if (adapter != null && adapter.items != null) {
            // indexOf returns -1 for toggles not in this page's list, and those are ignored.
            int index = adapter.items.indexOf(changedToggle);
            if (index != -1) {
                adapter.observer.onItemChanged(index);
            }
        }
    }

    @Override
    public void onItemClick(int position, View view, MenuLayout menu) {
        ToggleItem item = adapter.items.get(position);
        // Volume up and down run even when handleClick returned true; in every case the listener
        // is skipped for them.
        boolean shouldHide = presenter.handleClick(item, view);
        boolean shouldAutoHide = false;
        if (item == ToggleItem.VOLUME_UP){
            OverlayPermission.volumeUp(context);
            shouldAutoHide = true;
        }else if (item == ToggleItem.VOLUME_DOWN){
            OverlayPermission.volumeDown(context);
            shouldAutoHide = true;
        }

        shouldHide = shouldHide || shouldAutoHide;

        if (!shouldHide) {
            if (listener != null) {
                listener.onItemPicked2(item);
            }
        }
    }

    @Override
    public void onItemLongClick(int position, View view, MenuLayout menu) {
        ToggleItem item = adapter.items.get(position);
        // Long taps never reach the listener.
        OverlayPermission.performItemAction(context, item, 1);
    }

    @org.greenrobot.eventbus.Subscribe
    public void handleItemChangedEvent(InnerEvent event) {
        if (adapter != null) {
            ToggleItem changedItem = event.inner;
            if (adapter.items != null) {
                int index = adapter.items.indexOf(changedItem);
                if (index != -1) {
                    adapter.observer.onItemChanged(index);
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void handleItemsChangeEvent(ItemsChangedEvent event) {
        // Reloads the whole list and repositions the bottom view, since the count may have changed
        // to or from one.
        adapter.items = ItemRepository.loadDeviceItems();
        adapter.notifyDataSetChanged();
        updateBottomLayout();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ss.squarehome2.R.id.checkShowPassword) {
            // QuickPanel.handleDeviceBack1Event removes the page carried in an InnerStateEvent, so
            // this click closes the page.
            org.greenrobot.eventbus.EventBus.getDefault().post(new InnerStateEvent(this));
            return;
        }
    }

    public final void updateBottomLayout() {
        if (adapter != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
            if (params != null) {
                int bottomMargin = 0;
                // A single item puts the bottom view at the bottom center with a 16dp margin; any
                // other count centers it. The margin starts at 0 so an earlier 16dp does not
                // persist after a reload.
                if (adapter.getCount() == 1) {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    bottomMargin = DimensionUtils.dpToPxInt(16.0F);
                } else {
                    params.gravity = Gravity.CENTER;
                }
                params.bottomMargin = bottomMargin;
                bottomView.setLayoutParams(params);
            }
        }
    }

    public class ShortcutAdapter extends MenuLayout.Adapter {

        public List<ToggleItem> items;

        public ShortcutAdapter(List<ToggleItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return CaptureUtils.countItems(items);
        }

        @Override
        public View getView(ViewGroup parent, int position) {
            // A new view is inflated for every position and filled by the presenter from the
            // current items list.
            View convertView = inflater.inflate(android.support.v4.R.layout.notification_template_lines_media, parent, false);
            presenter.bindItem(convertView, position, items);
            return convertView;
        }
    }

    /**
     * Implemented by QuickPanel, which passes picks to handleItem.
     */
    public interface ShortcutListener {
        void onItemPicked2(ToggleItem item);
    }
}
