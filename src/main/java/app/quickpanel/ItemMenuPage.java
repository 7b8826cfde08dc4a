/*
 * Page listing ItemRepository.defaultTileItems in a MenuLayout. A tap goes to
 * QuickToggles.handleClick and, when that returns false, to the listener's onItemPicked. There is
 * no long-tap handling, no volume shortcut and no reload, so the item list and bottom layout are
 * fixed after construction. The presenter is registered while the page is pushed and reports
 * changed toggles through onItemChanged.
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

import app.capture.popup.CaptureUtils;
import app.event.InnerStateEvent;
import app.navbar.ItemRepository;
import app.navbar.ToggleItem;
import app.prefs.AppHelper;
import app.prefs.Settings2;
import app.screen.DimensionUtils;

public class ItemMenuPage extends Page implements MenuLayout.OnItemClickListener, View.OnClickListener, QuickToggles.ToggleListener {

    public LayoutInflater inflater;
    public QuickToggles presenter;

    public ItemAdapter adapter;
    public View view;
    public View bottomView;
    public ItemListener listener;

    public ItemMenuPage(Context context, ItemListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        presenter = new QuickToggles(this.context, this);
        AppHelper.setLanguage(this.context, Settings2.getLang());

        view = inflater.inflate(R.layout.l_kit_item_icon_text_check, null);
        MenuLayout list = (MenuLayout) view.findViewById(R.id.slideMenu);
        // The adapter keeps the defaultTileItems reference exactly as given.
        adapter = new ItemAdapter(ItemRepository.defaultTileItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        bottomView = view.findViewById(com.ss.squarehome2.R.id.checkShowPassword);
        bottomView.setOnClickListener(this);
        updateBottomView();
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Called by QuickPanel on push. Unlike ShortcutMenuPage, only the presenter is registered
     * here.
     */
    @Override
    public void onPageHide() {
        presenter.register();
    }

    @Override
    public void onPageShow() {
        presenter.unregister();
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
            // Toggles not in defaultTileItems give -1 and are ignored.
            int index = adapter.items.indexOf(changedToggle);
            if (index != -1) {
                adapter.observer.onItemChanged(index);
            }
        }
    }

    @Override
    public void onItemClick(int position, View view, MenuLayout menu) {
        ToggleItem item = adapter.items.get(position);
        // A true result means the presenter handled the tap, and QuickPanel is not told.
        boolean shouldHide = presenter.handleClick(item, view);

        if (!shouldHide) {
            if (listener != null) {
                listener.onItemPicked(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ss.squarehome2.R.id.checkShowPassword) {
            // QuickPanel.handleDeviceBack1Event removes the page carried by an InnerStateEvent,
            // which closes this page.
            org.greenrobot.eventbus.EventBus.getDefault().post(new InnerStateEvent(this));
            return;
        }
    }

    private void updateBottomView() {
        if (adapter != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
            if (params != null) {
                int bottomMargin = 0;
                // One item places the view at the bottom center with a 16dp margin; otherwise it
                // is centered with the margin at 0. Called only from the constructor.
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

    public class ItemAdapter extends MenuLayout.Adapter {

        public List<ToggleItem> items;

        public ItemAdapter(List<ToggleItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return CaptureUtils.countItems(items);
        }

        @Override
        public View getView(ViewGroup parent, int position) {
            // Inflates a fresh cell for each position, which the presenter then fills.
            View convertView = inflater.inflate(android.support.v4.R.layout.notification_template_lines_media, parent, false);
            presenter.bindItem(convertView, position, items);
            return convertView;
        }
    }

    /**
     * QuickPanel implements this and passes picks to handleItem.
     */
    public interface ItemListener {
        void onItemPicked(ToggleItem item);
    }
}
