/*
 * Supplies the app drawer's GridView with square cells, each a FrameLayout holding a
 * section-header thumbnail and a tile, with at most one of the two visible. Cells come from an
 * adapter-owned pool. prepareChildViews fills the pool up to a size derived from the drawer
 * height, and retrieveChildView moves cells into the used list as getView asks for them.
 * collectViews returns detached used cells to the pool and rebuilds used from the grid's current
 * children. Together, pool and used are the whole set of cells that updateStyle restyles when
 * drawer preferences change.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ss.effect.ViewFlash;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

class AppDrawerGridAdapter extends AppDrawer.AdapterEx {
    /**
     * Idle cells ready for reuse; taken from the front by retrieveChildView and refilled by
     * collectViews and prepareChildViews.
     */
    private LinkedList<View> pool = new LinkedList<View>();
    /**
     * Cells handed to the grid; collectViews rebuilds it from the grid's current children, so
     * after a collect it matches what is attached.
     */
    private LinkedList<View> used = new LinkedList<View>();
    /**
     * Side length of every cell, read once at construction; it drives the layout params, the row
     * height and the pool size.
     */
    private int tileSize;

    private AppDrawer appDrawer;
    AppDrawerGridAdapter(AppDrawer appDrawer, ArrayList<Item> items) {
        super(appDrawer, items);
        this.appDrawer = appDrawer;
        tileSize = Tile.getTileSize(getContext());
    }

    /**
     * The ViewHolder is stored as the cell's tag, which dispatchDraw, getView and updateStyle all
     * rely on; the header is added first so the tile lies above it.
     */
    private View createChildView() {
        Context context = getContext();
        ViewHolder holder = new ViewHolder();
        FrameLayout item = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                ViewHolder holder = (ViewHolder)getTag();
                GridView gridView = appDrawer.getGridView();
                if (gridView.hasFocus()  &&  gridView.getSelectedView() == this) {
                    holder.tile.enableFocusEffect(true);

                    super.dispatchDraw(canvas);

                    // The overlay is drawn after the children, so it covers them instead of being
                    // hidden beneath them.
                    canvas.drawColor(P.getInt(getContext(), "focusColor", 822083583));

                    MainActivity activity = (MainActivity)getContext();
                    // The edit hint appears only after D-pad input, outside selection mode, and
                    // not when item menus are disabled while the activity is locked.
                    if (MainActivity.getLastDpadKeyDown() > 0
                            &&  !activity.isSelectionMode()
                            &&  !(P.getBoolean(getContext(), "appdrawerDisableItemMenu", false)  &&  activity.isLocked())
                    ) {
                        Paint p = C.getInfoTextPaint(getContext());
                        // Using the text size as the y value puts the first line's baseline just
                        // inside the cell's top edge.
                        canvas.drawText(getResources().getText(R.string.press_1_to_edit).toString(), 0, p.getTextSize(), p);
                    }

                } else {
                    holder.tile.enableFocusEffect(false);

                    super.dispatchDraw(canvas);
                }

                ViewFlash.afterDrawChild(this, canvas);
            }
        };
        item.setTag(holder);

        holder.header = new HeaderThumbnail(context, tileSize / 4);
        item.addView(holder.header);
        int m = (int)Tile.getTileSpacing(context);
        holder.header.setPadding(m, m, m, m);

        // Pooled tiles may carry an old size; when resetSize returns true, the tile is told its
        // dimensions changed before it is attached.
        holder.tile = appDrawer.getActivity().getTilePool().retrieve();
        if (holder.tile.resetSize())
            holder.tile.onDimensionChanged();
        // -1, -1 are MATCH_PARENT, so the tile fills the cell.
        item.addView(holder.tile, -1, -1);

        boolean disableItemMenu = P.getBoolean(context, "appdrawerDisableItemMenu", false);
        // The pressing effect is forced only while item menus are enabled.
        holder.tile.setForcePressingEffect(!disableItemMenu);

        if (P.getBoolean(context, "tvApps", false))
            holder.tile.setTvIconEnabled(true);
        holder.tile.setShowMatchedLabel(true);

        // We don't want these tiles allow click, long-click and focus.
        holder.tile.setClickable(false);
        holder.tile.setLongClickable(false);
        holder.tile.setFocusable(false);

        holder.updateStyle(
                P.getBoolean(getContext(), "appdrawerEffectOnly", true),
                P.getInt(getContext(), "appdrawerTileStyle", 13)
        );

        return item;
    }

    /**
     * Enough cells to cover the drawer height, plus one extra row and one spare. Example: height
     * 1000, tileSize 240 and 4 columns gives ceil(4.17) = 5, then (5 + 1) * 4 + 1 = 25.
     */
    private int getTotalPoolSize() {
        double d = ((double)appDrawer.getHeight()) / tileSize;
        return ((int)Math.ceil(d) + 1) * appDrawer.getNumColumns() + 1;
    }

    /**
     * Creates a cell only when the pool is empty; either way, the cell is recorded as used.
     */
    private View retrieveChildView()
    {
        View v;
        int size = pool.size();
        if (size > 0)
            v = pool.remove(0);
        else
            v = createChildView();
        used.add(v);
        return v;
    }

    @Override
    public void collectViews() {
        int totalSize = getTotalPoolSize();

        GridView gridView = appDrawer.getGridView();
        int childCount = gridView.getChildCount();

        Iterator<View> i = used.iterator();
        while (pool.size() + childCount < totalSize  &&  i.hasNext()) {
            View view = i.next();
            if (view.getParent() == null)
                pool.add(view);
        }

        used.clear();
        for (int index = 0; index < childCount; index++) {
            View child = gridView.getChildAt(index);
            used.add(child);
        }
    }

    @Override
    int getItemHeight(boolean pushEnabled) {
        return tileSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        Object item = getItem(position);

        View view;
        if (convertView == null) {
            view = retrieveChildView();
            view.setLayoutParams(new AbsListView.LayoutParams(tileSize, tileSize));

        } else {
            view = convertView;

            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
            lp.width = lp.height = tileSize;
            view.setLayoutParams(lp);
        }

        ((ViewHolder)view.getTag()).setItem(context, item);

        // Dim the item being dragged
        MainActivity activity = appDrawer.getActivity();
        // Alpha is always set, even when nothing is dragged, because a recycled cell may still
        // carry 0.5 from an earlier drag.
        if (activity != null  &&  activity.getDnD().isDragging()) {
            if (appDrawer.draggingItem != null && appDrawer.draggingItem.equals(item)) {
                view.setAlpha(0.5f);
            } else
                view.setAlpha(1.0f);
        } else
            view.setAlpha(1.0f);

        return view;
    }

    @Override
    public void prepareChildViews() {
        int totalSize = getTotalPoolSize();
        int currSize = pool.size() + used.size();
        for (int i = currSize; i < totalSize; i++) {
            pool.add(createChildView());
        }
    }

    @Override
    void updateStyle() {
        boolean effectOnly = P.getBoolean(getContext(), "appdrawerEffectOnly", true);
        int style = P.getInt(getContext(), "appdrawerTileStyle", 13);
        for (int i = 0; i < pool.size(); i++) {
            View view = pool.get(i);
            ((ViewHolder) view.getTag()).updateStyle(effectOnly, style);
        }

        for (int i = 0; i < used.size(); i++) {
            View view = used.get(i);
            ((ViewHolder) view.getTag()).updateStyle(effectOnly, style);
        }

        notifyDataSetChanged();
    }

    private class ViewHolder implements AppDrawer.ViewHolder {
        HeaderThumbnail header;
        TileGeneral tile;

        private  void updateStyle(boolean effectOnly, int style) {
            header.applyStyle(effectOnly, style);
            tile.setEffectOnly(effectOnly);
            tile.setStyle(style);
        }

        @Override
        public void invalidate() {
            if (tile.getVisibility() == View.VISIBLE)
                tile.invalidate();
        }

        @Override
        public void onClick() {
            if (tile.getVisibility() == View.VISIBLE)
                tile.onClick();
        }

        /**
         * Null leaves the cell blank, a String is shown as a header, and anything else is cast to
         * Item, so any other type throws ClassCastException.
         */
        void setItem(Context context, Object item) {
            if (item == null) {
                header.setVisibility(View.INVISIBLE);
                tile.setVisibility(View.INVISIBLE);
            } else if (item instanceof String) {
                header.setText(item.toString());
                header.setVisibility(View.VISIBLE);
                tile.setVisibility(View.INVISIBLE);

            } else {
                tile.setItem((Item)item);
                header.setVisibility(View.INVISIBLE);
                tile.setVisibility(View.VISIBLE);
            }
        }
    }
}
