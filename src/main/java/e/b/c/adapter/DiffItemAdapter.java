/*
 * Base RecyclerView adapter that keeps a list of Item wrappers and, depending on usesDiff(), reads
 * them either from the differ's list f or straight from items. The constructor and setItems hand
 * the differ a fresh copy of items, so every read path (a(), a(int), getItem, getItemData and
 * binding) must choose the same list through usesDiff(). Binding stores the position, data and
 * Item as view tags so that the two shared listeners can recover them on a click. Holder attach,
 * detach and recycle calls are forwarded to the matching ItemHolder hooks.
 */
package e.b.c.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.capture.popup.CaptureUtils;

import c.n.d.e_2;
import c.n.d.m;

import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffItemAdapter extends RecyclerView.f_2<ItemHolder> {
    public List<Item> items;
    public boolean selectable;
    /**
     * The two callback methods only delegate to areItemsSame and areContentsSame, so subclasses
     * change comparison by overriding those rather than this object.
     */
    public e_2<Item> differ = new e_2<>(this, new m.d_2() {
        @Override
        public boolean a(Object item, Object newItem) {
            return areItemsSame((Item) item, (Item) newItem);
        }

        @Override
        public boolean b(Object item, Object newItem) {
            return areContentsSame((Item) item, (Item) newItem);
        }
    });

    public DiffItemAdapter(List<Item> items) {
        this.items = items;
        if (usesDiff()) {
            if (this.items == null) {
                differ.a(null);
            } else {
                // A copy is submitted so that later edits to items, such as removeItem's, do not
                // change the list the differ already holds.
                differ.a(new ArrayList<>(this.items));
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
                differ.a(null);
            } else {
                differ.a(new ArrayList<>(this.items));
            }
        } else {
            // Without diffing nothing is compared, and the call goes straight to the inherited
            // a_4.
            super.a_4.a();
        }
    }

    // number of items shown
    @Override
    public final int a() {
        return usesDiff() ? differ.f.size() : CaptureUtils.countItems(items);
    }

    // view type of the item at the given position
    public final int a(int position) {
        return usesDiff() ? differ.f.get(position).viewType : items.get(position).viewType;
    }

    /**
     * Returns null instead of throwing when position is outside 0..a()-1, for example -1 or a()
     * itself.
     */
    public final Object getItemData(int position) {
        List<Item> list = usesDiff() ? differ.f : items;
        if (position >= 0 && position < a()) {
            return list.get(position).data;
        } else {
            return null;
        }
    }

    public final Item getItem(int position) {
        List<Item> list = usesDiff() ? differ.f : items;
        if (position >= 0 && position < a()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void a(RecyclerView.c0 holder) {
        ItemHolder itemHolder = (ItemHolder) holder;
        super.a(itemHolder);
        itemHolder.onAttached();
    }

    @Override
    public void b(RecyclerView.c0 holder) {
        ItemHolder itemHolder = (ItemHolder) holder;
        super.b(itemHolder);
        itemHolder.onDetached();
    }

    public void c(RecyclerView.c0 holder) {
        ((ItemHolder) holder).onRecycled();
    }

    // binds the item at the position; selectable items get their tags and click listeners
    public void b(RecyclerView.c0 holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        List<Item> list = usesDiff() ? differ.f : items;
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
                // a_4.d(index, 1) is called for the one removed row.
                setItems(items);
            } else {
                super.a_4.d(index, 1);
            }
        }
    }

    public void onItemClick(View view, int position, Object data) {

    }

    public void onItemClick(View view, int position, Item item) {

    }

    public void onItemLongClick(View view, int position, Object data) {

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The values come from the tags written during binding; both onItemClick overloads
            // run, the data one first.
            int position = (int) view.getTag(2131231129);
            Object data = view.getTag(R.id.layoutDay);
            Item item = (Item) view.getTag(2131231240);
            onItemClick(view, position, data);
            onItemClick(view, position, item);
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = (int) view.getTag(2131231129);
            Object data = view.getTag(R.id.layoutDay);
            onItemLongClick(view, position, data);
            // Returning true consumes the long click.
            return true;
        }
    };
}
