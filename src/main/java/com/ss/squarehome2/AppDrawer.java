/*
 * The home screen's app drawer: a grid of square cells listing the launcher's items (apps and app
 * folders) by label, each section opened by a header with its initial, with blank cells closing a
 * section's last row so that every header starts a row. A search keeps only the items whose
 * upper-cased label holds the query. A tap on a cell passes to its tile.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppDrawer extends FrameLayout {
    private final GridView gridView;
    private AdapterEx adapter;
    /**
     * The item being dragged out of the drawer, dimmed in its cell; null when none is.
     */
    Item draggingItem;

    public AppDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(context);
        gridView.setNumColumns(getNumColumns());
        gridView.setColumnWidth(Tile.getTileSize(context));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewHolder) view.getTag()).onClick();
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && adapter != null)
                    adapter.collectViews();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (!isInEditMode())
            reload();
    }

    /**
     * Lists the model's items again (after a folder was added or changed).
     */
    void reload() {
        String query = adapter == null ? null : adapter.query;
        adapter = new AppDrawerGridAdapter(this, Model.getInstance(getContext()).getAllItems());
        adapter.setQuery(query);
        gridView.setAdapter(adapter);
        if (getHeight() > 0)
            adapter.prepareChildViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adapter.prepareChildViews();
    }

    public GridView getGridView() {
        return gridView;
    }

    public MainActivity getActivity() {
        return getContext() instanceof MainActivity ? (MainActivity) getContext() : null;
    }

    /**
     * As many tiles as fit across the screen.
     */
    public int getNumColumns() {
        int width = getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / Tile.getTileSize(getContext()));
    }

    void search(String query) {
        adapter.setQuery(query);
    }

    void updateStyle() {
        adapter.updateStyle();
    }

    /**
     * Redraws the tiles on screen, e.g. after their wallpaper effect was made.
     */
    void invalidateTiles() {
        for (int i = 0; i < gridView.getChildCount(); i++)
            ((ViewHolder) gridView.getChildAt(i).getTag()).invalidate();
    }

    /**
     * Sorts the entries by label and opens each section (one initial) with a header; blank (null)
     * entries fill the rest of a section's last row. Labels are compared upper-cased in the locale.
     */
    static <T> ArrayList<Object> buildSections(List<T> entries, List<String> labels, int columns, Locale locale) {
        final Collator collator = Collator.getInstance(locale);
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++)
            order.add(i);
        Collections.sort(order, (a, b) -> collator.compare(labels.get(a), labels.get(b)));
        ArrayList<Object> list = new ArrayList<>();
        String section = null;
        for (int i : order) {
            String label = labels.get(i).toUpperCase(locale);
            String initial = label.isEmpty() || !Character.isLetter(label.charAt(0)) ? "#" : label.substring(0, 1);
            if (!initial.equals(section)) {
                while (list.size() % columns != 0)
                    list.add(null);
                list.add(initial);
                section = initial;
            }
            list.add(entries.get(i));
        }
        return list;
    }

    static abstract class AdapterEx extends BaseAdapter {
        private final AppDrawer appDrawer;
        private final ArrayList<Item> items;
        private ArrayList<Object> list = new ArrayList<>();
        private String query;

        AdapterEx(AppDrawer appDrawer, ArrayList<Item> items) {
            this.appDrawer = appDrawer;
            this.items = items;
            setQuery(null);
        }

        Context getContext() {
            return appDrawer.getContext();
        }

        /**
         * Keeps the items whose upper-cased label holds the query (null keeps all).
         */
        void setQuery(String query) {
            this.query = query;
            Locale locale = Model.getInstance(getContext()).getCurrentLocale();
            ArrayList<Item> shown = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            for (Item item : items) {
                String label = item.getLabel() == null ? "" : item.getLabel().toString();
                if (query == null || label.toUpperCase(locale).contains(query)) {
                    shown.add(item);
                    labels.add(label);
                }
            }
            list = buildSections(shown, labels, appDrawer.getNumColumns(), locale);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return list.get(position) instanceof Item;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Takes back the cells the grid no longer holds.
         */
        abstract void collectViews();

        abstract int getItemHeight(boolean pushEnabled);

        /**
         * Makes the cells the drawer's height needs ahead of time.
         */
        abstract void prepareChildViews();

        /**
         * Applies the drawer's tile style settings to every cell.
         */
        abstract void updateStyle();
    }

    interface ViewHolder {
        void invalidate();

        void onClick();
    }
}
