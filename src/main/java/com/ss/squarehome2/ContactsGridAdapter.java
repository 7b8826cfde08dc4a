/*
 * Supplies square contact tiles for a grid, where each cell is a FrameLayout that stacks a section
 * header and a contact tile and shows one of them per item. Cells come from a pool list and are
 * tracked in a used list. prepareChildViews fills the pool ahead of time, and getView takes cells
 * from it. collectViews returns detached cells to the pool and rebuilds used from the grid's
 * current children. The pool target follows the visible rows plus a spare row, and style changes
 * are pushed into every tracked cell before the data set is rebound.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ss.effect.ViewFlash;

import java.util.ArrayList;
import java.util.LinkedList;

public class ContactsGridAdapter extends Contacts.AdapterEx {
    /**
     * Holds the two overlapping children of one cell; setItem keeps at most one of them visible.
     */
    private class ViewHolder implements Contacts.ViewHolder {
        HeaderThumbnail header;
        TileContact tileContact;

        /**
         * Forwards only when a contact is shown, so header cells and blank cells ignore redraw and
         * click requests.
         */
        public void invalidate() {
            if (tileContact.getVisibility() == View.VISIBLE)
                tileContact.invalidate();
        }

        public void onClick() {
            if (tileContact.getVisibility() == View.VISIBLE)
                tileContact.onClick();
        }

        void setItem(Object item) {
            // A null item leaves the cell blank but still holding its grid slot, since INVISIBLE
            // keeps its layout space.
            if (item == null) {
                header.setVisibility(View.INVISIBLE);
                tileContact.setVisibility(View.INVISIBLE);
            } else if (item instanceof String) {
                header.setText(item.toString());
                header.setVisibility(View.VISIBLE);
                tileContact.setVisibility(View.INVISIBLE);
            } else {
                tileContact.setContact((Contacts.Contact)item);
                header.setVisibility(View.INVISIBLE);
                tileContact.setVisibility(View.VISIBLE);
            }
        }

        private void updateStyle(boolean effectOnly, int style) {
            header.applyStyle(effectOnly, style);
            tileContact.setEffectOnly(effectOnly);
            tileContact.setStyle(style);
        }
    }

    private Contacts contacts;
    /**
     * pool holds cells ready for reuse; used holds cells handed out by getView or attached to the
     * grid, and the two together are counted against the pool target.
     */
    private LinkedList<View> pool = new LinkedList<>();
    private LinkedList<View> used = new LinkedList<>();

    ContactsGridAdapter(Contacts contacts, ArrayList<Contacts.Contact> items) {
        super(contacts, items);
        this.contacts = contacts;

        // Tile edge in pixels; every cell is tileSize by tileSize, and getItemHeight reports the
        // same value.
        tileSize = Tile.getTileSize(getContext());
    }

    private View createChildView() {
        final Context context = getContext();
        View v = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The tile's focus effect is switched before the children draw so it matches the
                // state. The focusColor tint is drawn after the children so it covers the whole
                // cell, and only when this cell is the selected view of a focused grid.
                ViewHolder viewHolder = (ViewHolder) getTag();
                final GridView gv = contacts.getGridView();
                if (gv.hasFocus() && gv.getSelectedView() == this) {
                    viewHolder.tileContact.enableFocusEffect(true);
                    super.dispatchDraw(canvas);
                    canvas.drawColor(P.getInt(getContext(), "focusColor", 0x30ffffff));
                } else {
                    viewHolder.tileContact.enableFocusEffect(false);
                    super.dispatchDraw(canvas);
                }

                // Runs after the children and the tint, so the flash overlay is drawn last.
                ViewFlash.afterDrawChild(this, canvas);
            }
        };

        ViewHolder viewHolder = new ViewHolder();
        v.setTag(viewHolder);

        // The header is sized from a quarter of tileSize and inset by the tile spacing on every
        // side.
        viewHolder.header = new HeaderThumbnail(context, tileSize / 4);
        ((FrameLayout)v).addView(viewHolder.header);
        int pad = (int) Tile.getTileSpacing(context);
        viewHolder.header.setPadding(pad, pad, pad, pad);

        viewHolder.tileContact = new TileContact(context);
        ((FrameLayout)v).addView(viewHolder.tileContact);
        viewHolder.tileContact.setShowNameOnPhoto(P.getBoolean(context, "showNameOnPhoto", false));
        // The tile takes no clicks, long clicks or focus itself; clicks reach it only through
        // ViewHolder.onClick.
        viewHolder.tileContact.setClickable(false);
        viewHolder.tileContact.setLongClickable(false);
        viewHolder.tileContact.setFocusable(false);

        // Reads the same preferences with the same defaults as updateStyle, so a new cell matches
        // cells that were restyled.
        viewHolder.updateStyle(P.getBoolean(getContext(), "contactsEffectOnly", true),
                P.getInt(context, "contactsTileStyle", 13));

        return v;
    }

    public void prepareChildViews() {
        // Only adds cells until pool and used together reach the target, and never removes any
        // here.
        int poolSize = getTotalPoolSize();
        while (pool.size() + used.size() < poolSize)
            pool.add(createChildView());
    }

    private int tileSize;

    @Override
    int getItemHeight(boolean tablet) {
        return tileSize;
    }

    private int getTotalPoolSize() {
        // Counts the rows that fit the height, rounded up, adds one row, multiplies by the columns
        // and adds one. Example: height 1000, tileSize 300 and 4 columns give (4 + 1) * 4 + 1 =
        // 21.
        return ((int)Math.ceil(contacts.getHeight() / (double)tileSize) + 1) * contacts.getNumColumns() + 1;
    }

    private View retrieveChildView() {
        View v;
        // Creates a new cell when the pool is empty, so a cell is always returned, and records
        // every handed-out cell in used.
        if (pool.size() > 0)
            v = pool.remove(0);
        else
            v = createChildView();
        used.add(v);

        return v;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // New cells get fresh tileSize params, while recycled ones have their existing AbsListView
        // params forced back to tileSize.
        if (view == null) {
            view = retrieveChildView();
            view.setLayoutParams(new AbsListView.LayoutParams(tileSize, tileSize));
        } else {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
            lp.width = lp.height = tileSize;
            view.setLayoutParams(lp);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.setItem(getItem(position));

        return view;
    }

    public void collectViews() {
        int poolSize = getTotalPoolSize();
        // Cells still attached to the grid count toward the target. Only detached cells (null
        // parent) go back to the pool, and only until the pool plus the attached count reaches the
        // target.
        int usedSize = contacts.getGridView().getChildCount();
        for (View v : used) {
            if (pool.size() + usedSize >= poolSize)
                break;
            if (v.getParent() == null)
                pool.add(v);
        }
        // used is rebuilt to exactly the grid's current children, so detached cells not returned
        // to the pool are no longer referenced.
        used.clear();
        int n = contacts.getGridView().getChildCount();
        for (int i = 0; i < n; i++) {
            View v = contacts.getGridView().getChildAt(i);
            used.add(v);
        }
    }

    public void setShowNameOnPhoto(boolean show) {
        // Cells waiting in the pool and cells in use are changed alike.
        for (int i = 0; i < pool.size(); i++) {
            View v = pool.get(i);
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.tileContact.setShowNameOnPhoto(show);
        }
        for (View v : used) {
            ((ViewHolder) v.getTag()).tileContact.setShowNameOnPhoto(show);
        }
    }

    public void updateStyle() {
        boolean effectOnly = P.getBoolean(getContext(), "contactsEffectOnly", true);
        int style = P.getInt(getContext(), "contactsTileStyle", 13);
        // Both lists are walked so pooled and attached cells (tiles and headers) take the new
        // style, then notifyDataSetChanged rebinds the visible items.
        for (int i = 0; i < pool.size(); i++) {
            View v = pool.get(i);
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.updateStyle(effectOnly, style);
        }
        for (int i = 0; i < used.size(); i++) {
            View v = used.get(i);
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.updateStyle(effectOnly, style);
        }
        notifyDataSetChanged();
    }
}
