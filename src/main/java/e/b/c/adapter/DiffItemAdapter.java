/*
 * Base RecyclerView adapter that keeps a list of Item wrappers and, depending on usesDiff(), reads
 * them either from the differ's current list or straight from items. The constructor and setItems hand
 * the differ a fresh copy of items, so every read path (getItemCount, getItemViewType, getItem, getItemData and
 * binding) must choose the same list through usesDiff(). Binding stores the position, data and
 * Item as view tags so that the two shared listeners can recover them on a click. Holder attach,
 * detach and recycle calls are forwarded to the matching ItemHolder hooks.
 */
package e.b.c.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.capture.popup.CaptureUtils;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffItemAdapter extends RecyclerView.Adapter<ItemHolder> {
    public List<Item> items;
    public boolean selectable;
    /**
     * The two callback methods only delegate to areItemsSame and areContentsSame, so subclasses
     * change comparison by overriding those rather than this object.
     */
    public AsyncListDiffer<Item> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<Item>() {
        @Override
        public boolean areItemsTheSame(Item item, Item newItem) {
            return areItemsSame(item, newItem);
        }

        @Override
        public boolean areContentsTheSame(Item item, Item newItem) {
            return areContentsSame(item, newItem);
        }
    });

    public DiffItemAdapter(List<Item> items) {
        this.items = items;
        if (usesDiff()) {
            if (this.items == null) {
                differ.submitList(null);
            } else {
                // A copy is submitted so that later edits to items, such as removeItem's, do not
                // change the list the differ already holds.
                differ.submitList(new ArrayList<>(this.items));
            }
        }
    }

    /**
     * The default returns false for every pair; subclasses override it and areContentsSame to
     * report matches.
     */
    public boolean areItemsSame(Item item, Item newItem) {
        return false;
    }

    public boolean areContentsSame(Item item, Item newItem) {
        return false;
    }

    public boolean usesDiff() {
        return true;
    }

    public void setItems(List<Item> items) {
        this.items = items;
        if (usesDiff()) {
            if (this.items == null) {
                differ.submitList(null);
            } else {
                differ.submitList(new ArrayList<>(this.items));
            }
        } else {
            // Without diffing nothing is compared, and the whole list is redrawn.
            notifyDataSetChanged();
        }
    }

    // number of items shown
    @Override
    public final int getItemCount() {
        return usesDiff() ? differ.getCurrentList().size() : CaptureUtils.countItems(items);
    }

    // view type of the item at the given position
    public final int getItemViewType(int position) {
        return usesDiff() ? differ.getCurrentList().get(position).viewType : items.get(position).viewType;
    }

    /**
     * Returns null instead of throwing when position is outside 0..getItemCount()-1, for example -1 or getItemCount()
     * itself.
     */
    public final Object getItemData(int position) {
        List<Item> list = usesDiff() ? differ.getCurrentList() : items;
        if (position >= 0 && position < getItemCount()) {
            return list.get(position).data;
        } else {
            return null;
        }
    }

    public final Item getItem(int position) {
        List<Item> list = usesDiff() ? differ.getCurrentList() : items;
        if (position >= 0 && position < getItemCount()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onViewAttachedToWindow(ItemHolder holder) {
        ItemHolder itemHolder = holder;
        super.onViewAttachedToWindow(itemHolder);
        itemHolder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(ItemHolder holder) {
        ItemHolder itemHolder = holder;
        super.onViewDetachedFromWindow(itemHolder);
        itemHolder.onDetached();
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        holder.onRecycled();
    }

    // binds the item at the position; selectable items get their tags and click listeners
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ItemHolder itemHolder = holder;
        List<Item> list = usesDiff() ? differ.getCurrentList() : items;
        Item item = list.get(position);
        Object data = item.data;
        // Tags are written only for selectable adapters, because only then are the listeners that
        // read them attached.
        if (selectable) {
            View itemView = itemHolder.getItemView();
            itemView.setTag(2131231129, position);
            itemView.setTag(R.id.layoutDay, data);
            itemView.setTag(2131231240, item);
            // One listener instance serves every row and reads position and data from the tags set
            // here, so a rebound view reports its new values.
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }
        itemHolder.bind(data, position);
    }

    /**
     * Matches by reference (==), not equals, and scans items rather than the differ's list;
     * returns -1 when items is null or nothing matches.
     */
    public final int indexOfData(Object data) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (data == items.get(i).data) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void removeItem(int index) {
        // Ignores -1 and any index at or past the end, for example index 3 on a 3-item list.
        if (index != -1 && items != null && items.size() > index) {
            items.remove(index);
            if (usesDiff()) {
                // In diff mode the edited list is resubmitted as a whole; otherwise only
                // the one removed row is announced.
                setItems(items);
            } else {
                notifyItemRangeRemoved(index, 1);
            }
        }
    }

    public void onItemClick(View view, int position, Object data) {

    }

    public void onItemClick(View view, int position, Item item) {

    }

    public void onItemLongClick(View view, int position, Object data) {

    }

    // Current index of the bound item in the shown list; falls back to the bound position tag.
    private int positionOf(View view, Item item) {
        List<Item> list = usesDiff() ? differ.getCurrentList() : items;
        if (list != null && item != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == item) {
                    return i;
                }
            }
        }
        return (int) view.getTag(2131231129);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Data and item come from the tags written during binding, and the position is the
            // item's current index; both onItemClick overloads run, the data one first.
            Object data = view.getTag(R.id.layoutDay);
            Item item = (Item) view.getTag(2131231240);
            int position = positionOf(view, item);
            onItemClick(view, position, data);
            onItemClick(view, position, item);
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = positionOf(view, (Item) view.getTag(2131231240));
            Object data = view.getTag(R.id.layoutDay);
            onItemLongClick(view, position, data);
            // Returning true consumes the long click.
            return true;
        }
    };
}
