/*
 * The layout screen: two pages, the floating menu's items (menu_items) and the device page's items
 * (device_items), each a grid like the menu's with a remove button on each item, an add button in
 * the next free cell, a long press that moves an item one place forward, and a reset. Every edit
 * is saved through ItemRepository, so the running menu follows.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.beyondsw.lib.common.viewpager.ViewPager;
import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.widget.MenuLayout;

import java.util.ArrayList;
import java.util.List;

import app.navbar.ItemRepository;
import app.navbar.ToggleItem;
import app.screen.DimensionUtils;
import app.settings.listeners.LayoutAddItemListener;
import app.settings.listeners.LayoutItemListener;
import app.settings.listeners.LayoutMenuListener;
import app.settings.listeners.LayoutPageChangeListener;
import app.settings.listeners.LayoutRemoveItemListener;
import app.settings.listeners.LayoutSourceDialogListener;

/**
 * Both pages share one flow: an edit changes an adapter's list, the adapter's observer is told,
 * and the update methods refresh the grid, save the list and place the add button.
 */
public class LayoutSettingsActivity extends Activity {
    /**
     * At this many items a page's add button is hidden.
     */
    public static final int MAX_ITEMS = 9;

    public ItemAdapter menuAdapter;
    public ItemAdapter deviceAdapter;
    public MenuLayout menuLayout;
    public MenuLayout deviceLayout;
    public ImageView menuAdd;
    public ImageView deviceAdd;
    public TextView indicator;
    public ViewPager pager;
    /**
     * 0 for the menu page, 1 for the device page; it picks the indicator text and which list a
     * reset applies to.
     */
    public int currentPage;
    /**
     * One grid cell in pixels (72 dp); the grid width and the add button's size and margins are
     * all built from it.
     */
    public int cellSize;

    /** The items offered to add to a page. */
    public static class ItemSource {
        /**
         * Same order as the labels shown in the add dialog, so a clicked index names the matching
         * item.
         */
        public final List items;

        public ItemSource(List items) {
            this.items = items;
        }
    }

    /**
     * Feeds a page's grid; observer, inherited from MenuLayout.Adapter, is set in onCreate after
     * the page is built.
     */
    public static class ItemAdapter extends MenuLayout.Adapter {
        public final Context context;
        public List<ToggleItem> items;

        public ItemAdapter(Context context, List<ToggleItem> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<ToggleItem> items) {
            this.items = items;
            // Tells the page's observer of the change, so observer must already be set before
            // setItems is called.
            observer.onChanged();
        }

        public void onSingleItemLeft() {
            Toast.makeText(context, R.string.layout_one_left, Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(ViewGroup parent, int position) {
            ToggleItem item = items.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, parent, false);
            ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(item.iconResId);
            ((TextView) view.findViewById(R.id.item_label)).setText(item.labelResId);
            View remove = view.findViewById(R.id.item_remove);
            // The tag carries the item, so one listener class can tell which item's button was
            // pressed.
            remove.setTag(item);
            remove.setOnClickListener(new LayoutRemoveItemListener(this));
            // The last item stays: a page is never empty.
            remove.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    /**
     * index picks the page to open (0 menu, 1 device); FLAG_ACTIVITY_NEW_TASK is needed when the
     * context is not an activity.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, LayoutSettingsActivity.class);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs in order: redraws the grid, saves the new menu list, moves the add button to the cell
     * after the last item, and asks for a new layout so the move takes effect.
     */
    public static void updateMenuState(LayoutSettingsActivity a) {
        a.menuLayout.refresh();
        ItemRepository.saveMenuItems(a.menuAdapter.items);
        placeAdd(a, a.menuAdd, (FrameLayout.LayoutParams) a.menuAdd.getLayoutParams(), a.menuAdapter.items.size());
        a.menuAdd.requestLayout();
    }

    /**
     * Redraws and saves the device list and shows the add button only while there are fewer than
     * MAX_ITEMS items.
     */
    public static void updateItemState(LayoutSettingsActivity a) {
        a.deviceLayout.refresh();
        ItemRepository.saveDeviceItems(a.deviceAdapter.items);
        a.deviceAdd.setVisibility(a.deviceAdapter.items.size() < MAX_ITEMS ? View.VISIBLE : View.GONE);
    }

    /** The device page's add button goes to the cell after the last item. */
    public void applyItemParams(FrameLayout.LayoutParams params) {
        placeAdd(this, deviceAdd, params, deviceAdapter.items.size());
    }

    /**
     * Resets size and margins to the top-left cell so each placement starts from a known state.
     */
    public static void resetItemParams(LayoutSettingsActivity a, FrameLayout.LayoutParams params) {
        params.width = a.cellSize;
        params.height = a.cellSize;
        params.leftMargin = 0;
        params.topMargin = 0;
    }

    /**
     * Puts the add button in the cell whose index equals count, column count % COLUMNS and row
     * count / COLUMNS, each multiplied by cellSize; count 0 is the top-left cell, and from
     * MAX_ITEMS up the button is hidden.
     */
    static void placeAdd(LayoutSettingsActivity a, View add, FrameLayout.LayoutParams params, int count) {
        resetItemParams(a, params);
        params.leftMargin = count % MenuLayout.COLUMNS * a.cellSize;
        params.topMargin = count / MenuLayout.COLUMNS * a.cellSize;
        add.setVisibility(count < MAX_ITEMS ? View.VISIBLE : View.GONE);
    }

    public static void setCurrentPage(LayoutSettingsActivity a, int page) {
        a.currentPage = page;
    }

    public static void updatePageIndicator(LayoutSettingsActivity a) {
        a.indicator.setText(a.currentPage == 0 ? R.string.layout_main : R.string.layout_device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.layout);
        setContentView(R.layout.activity_layout_settings);
        // Set before buildPage, which sizes the grid and the add button from it.
        cellSize = DimensionUtils.dpToPxInt(72);
        indicator = findViewById(R.id.layout_indicator);
        pager = findViewById(R.id.layout_pager);

        menuAdapter = new ItemAdapter(this, ItemRepository.loadMenuItems());
        deviceAdapter = new ItemAdapter(this, ItemRepository.loadDeviceItems());
        final View menuPage = buildPage(menuAdapter);
        // Child 0 is the grid and child 1 the add button, the order in which buildPage adds them.
        menuLayout = (MenuLayout) ((ViewGroup) menuPage).getChildAt(0);
        menuAdd = (ImageView) ((ViewGroup) menuPage).getChildAt(1);
        // Observers are assigned only here, after both pages exist, because each listener is built
        // around this activity's views.
        menuAdapter.observer = new LayoutMenuListener(this);
        final View devicePage = buildPage(deviceAdapter);
        deviceLayout = (MenuLayout) ((ViewGroup) devicePage).getChildAt(0);
        deviceAdd = (ImageView) ((ViewGroup) devicePage).getChildAt(1);
        deviceAdapter.observer = new LayoutItemListener(this, (FrameLayout.LayoutParams) deviceAdd.getLayoutParams(), deviceAdd);
        // Initial placement of both add buttons; the device button goes through applyItemParams.
        placeAdd(this, menuAdd, (FrameLayout.LayoutParams) menuAdd.getLayoutParams(), menuAdapter.items.size());
        applyItemParams((FrameLayout.LayoutParams) deviceAdd.getLayoutParams());

        // Two fixed pages built once; instantiateItem adds the same view again, so destroyItem
        // must remove it first, since a view can have only one parent.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = position == 0 ? menuPage : devicePage;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new LayoutPageChangeListener(this));
        // Opens the page given by start, or the menu page when no index was passed.
        currentPage = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(currentPage);
        updatePageIndicator(this);

        // currentPage is read when the reset button is clicked, so the reset applies to the page
        // shown at that moment.
        findViewById(R.id.layout_reset).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.reset_menu_settings_confirm)
                .setPositiveButton(R.string.reset, new LayoutSourceDialogListener(this, currentPage == 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }

    /** A page: the grid of the adapter's items and, above it, the add button. */
    private View buildPage(final ItemAdapter adapter) {
        FrameLayout page = new FrameLayout(this);
        MenuLayout grid = new MenuLayout(this);
        grid.setAdapter(adapter);
        // A long press moves the item one place forward by removing it and inserting it before its
        // neighbour, e.g. [A, B, C] with position 2 becomes [A, C, B]; the first item cannot move.
        grid.setOnItemLongClickListener((position, view, menuLayout) -> {
            if (position > 0) {
                adapter.items.add(position - 1, adapter.items.remove(position));
                adapter.observer.onChanged();
            }
        });
        // The grid is exactly COLUMNS cells wide, so the add button's margins, counted in cells,
        // line up with the grid.
        page.addView(grid, new FrameLayout.LayoutParams(cellSize * MenuLayout.COLUMNS, FrameLayout.LayoutParams.WRAP_CONTENT));
        ImageView add = new ImageView(this);
        add.setImageResource(R.drawable.ic_layout_add);
        add.setContentDescription(getString(R.string.layout_add));
        add.setOnClickListener(v -> showAddDialog(adapter));
        page.addView(add, new FrameLayout.LayoutParams(cellSize, cellSize));
        return page;
    }

    /**
     * Offers only selectable items other than NONE that are not already on this page, so a page
     * never holds an item twice; with no candidates the dialog's list is empty.
     */
    private void showAddDialog(ItemAdapter adapter) {
        List<ToggleItem> candidates = new ArrayList<>();
        for (ToggleItem item : ToggleItem.getSelectableItems()) {
            if (item != ToggleItem.NONE && !adapter.items.contains(item)) {
                candidates.add(item);
            }
        }
        CharSequence[] labels = new CharSequence[candidates.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(candidates.get(i).labelResId);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.layout_add)
                .setItems(labels, new LayoutAddItemListener(adapter, new ItemSource(candidates)))
                .show();
    }
}
