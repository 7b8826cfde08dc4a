/*
 * The notification toolbar editor: the nc_items that TouchService's notification shows as
 * buttons, in a grid. A tap on an item lists the items to put in its place, a tap on the empty
 * cell after them adds one, and an item's remove button takes it out (one always stays). Each
 * change is saved through ItemRepository, and the notification follows.
 */
package com.beyondsw.touchmaster.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

import app.navbar.ItemRepository;
import app.navbar.ToggleItem;
import app.screen.DimensionUtils;
import app.ui.notification.ItemSpacingDecoration;
import app.ui.notification.NotificationChoiceListener;

/**
 * Keeps the toolbar items as a mutable list loaded once in onCreate. Every change edits that list
 * in place, then save() stores it and redraws the grid.
 */
public class NotificationSettingsActivity extends Activity {
    /**
     * Both the grid's column count and the cap on cells. With 5 items the add cell disappears, so
     * no item can be added.
     */
    public static final int MAX_ITEMS = 5;

    public List<ToggleItem> items;
    public RecyclerView list;
    public ItemsAdapter adapter;
    public final SelectionHandler selectionHandler = new SelectionHandler();

    /** Puts the chosen item at position: in place of the item there (checked), or after the last. */
    public class SelectionHandler {
        /**
         * checked means position lies inside the list, so the item there is replaced. Otherwise
         * the item is appended: e.g. with 3 items, choosing from cell 3 (the add cell) gives
         * checked false and the list grows to 4.
         */
        public void onItemChosen(int position, ToggleItem item, boolean checked) {
            if (checked) {
                items.set(position, item);
            } else {
                items.add(item);
            }
            save();
        }
    }

    public void save() {
        // Stores the list before redrawing, so the grid always shows what was saved.
        ItemRepository.saveNotificationItems(items);
        adapter.notifyDataSetChanged();
    }

    public void showChoices(int position) {
        List<ToggleItem> candidates = new ArrayList<>();
        // Leaves out NONE and every item already on the toolbar, so no item appears twice. If all
        // are used, the dialog opens with no entries.
        for (ToggleItem item : ToggleItem.getSelectableItems()) {
            if (item != ToggleItem.NONE && !items.contains(item)) {
                candidates.add(item);
            }
        }
        CharSequence[] labels = new CharSequence[candidates.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(candidates.get(i).labelResId);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.nc_title)
                .setItems(labels, new NotificationChoiceListener(selectionHandler, candidates, position, position < items.size()))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nc_title);
        items = ItemRepository.loadNotificationItems();
        list = new RecyclerView(this);
        // With at most MAX_ITEMS cells and as many columns, all cells fit in one row.
        list.setLayoutManager(new GridLayoutManager(this, MAX_ITEMS));
        list.addItemDecoration(new ItemSpacingDecoration(this, DimensionUtils.dpToPxInt(4)));
        adapter = new ItemsAdapter();
        list.setAdapter(adapter);
        setContentView(list);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /** The items, then one empty cell while there is room. */
    class ItemsAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_setting_item, parent, false);
            // Every cell gets a fixed height of 64 dp whatever the inflated layout says.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPxInt(64)));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            ImageView icon = holder.itemView.findViewById(R.id.item_icon);
            TextView label = holder.itemView.findViewById(R.id.item_label);
            View remove = holder.itemView.findViewById(R.id.item_remove);
            // Any position from items.size() on is the add cell, which shows the add icon and
            // label.
            if (position < items.size()) {
                icon.setImageResource(items.get(position).iconResId);
                label.setText(items.get(position).labelResId);
            } else {
                icon.setImageResource(R.drawable.ic_layout_add);
                label.setText(R.string.layout_add);
            }
            // Hidden on the add cell, and also when only one item is left, so the toolbar can
            // never be emptied.
            remove.setVisibility(position < items.size() && items.size() > 1 ? View.VISIBLE : View.GONE);
            remove.setOnClickListener(v -> {
                // Reads the holder's position at click time instead of the bound position, because
                // earlier removals shift the items.
                items.remove(holder.getAdapterPosition());
                save();
            });
            // On the add cell this position equals items.size(), so showChoices marks the choice
            // as an append.
            holder.itemView.setOnClickListener(v -> showChoices(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Items plus one add cell, capped at MAX_ITEMS: 2 items give 3 cells, 4 give 5, and 5
            // give 5 with no add cell.
            return Math.min(items.size() + 1, MAX_ITEMS);
        }
    }
}
