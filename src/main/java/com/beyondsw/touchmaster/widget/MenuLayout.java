/*
 * Grid of the floating menu's items, three to a row and each cell square. The views come from an
 * Adapter; the adapter reports changes through its observer, which the layout installs in
 * setAdapter (whole refresh, or one cell for onItemChanged). Taps and long presses on a cell go to
 * the item listeners with the cell's position. With seventhCenter on, a lone seventh item sits in
 * the middle column of its row.
 */
package com.beyondsw.touchmaster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * setAdapter installs an observer on the adapter that calls refresh when the whole list changes
 * and refreshItem when one cell changes. Both ask the adapter for new views and pass each through
 * bindItem, which hooks up the tap and long-press handlers. onMeasure makes every child a square
 * whose side is a third of the inner width, and makes the layout tall enough for all rows.
 * onLayout places child i at column i % 3 and row i / 3. No views are reused: each refresh builds
 * its cells anew from getView.
 */
public class MenuLayout extends ViewGroup {
    public static final int COLUMNS = 3;
    public Adapter adapter;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public boolean seventhCenter = true;

    public interface OnItemClickListener {
        void onItemClick(int position, View view, MenuLayout menuLayout);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view, MenuLayout menuLayout);
    }

    /** Receives an adapter's changes; every method does nothing unless overridden. */
    public static class AdapterObserver {
        public void onChanged() {
        }

        public void onItemAdded(int position) {
        }

        public void onItemRemoved(int position) {
        }

        public void onItemChanged(int position) {
        }

        public void onInvalidated() {
        }
    }

    public abstract static class Adapter {
        /**
         * Until setAdapter replaces this default observer, it ignores every notice, so
         * notifyDataSetChanged on an adapter not yet given to a layout changes nothing.
         */
        public AdapterObserver observer = new AdapterObserver();

        public abstract int getCount();

        public abstract View getView(ViewGroup parent, int position);

        public void notifyDataSetChanged() {
            observer.onChanged();
        }
    }

    public MenuLayout(Context context) {
        super(context);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observer = new AdapterObserver() {
                @Override
                public void onChanged() {
                    refresh();
                }

                @Override
                public void onItemAdded(int position) {
                    refresh();
                }

                @Override
                public void onItemRemoved(int position) {
                    refresh();
                }

                @Override
                public void onItemChanged(int position) {
                    refreshItem(position);
                }

                @Override
                public void onInvalidated() {
                    refresh();
                }
            };
        }
        // This runs even for a null adapter, so passing null empties the grid.
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setSeventhCenter(boolean center) {
        this.seventhCenter = center;
        requestLayout();
    }

    /** Drops every cell and asks the adapter for all of them again. */
    public void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Children are added in adapter order, so a child's index equals its adapter position.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(bindItem(adapter.getView(this, i), i));
        }
    }

    public void refreshItem(int position) {
        // The bound is the number of children, not the adapter count, so a position the grid does
        // not hold yet is ignored.
        if (adapter == null || position < 0 || position >= getChildCount()) {
            return;
        }
        removeViewAt(position);
        // Inserting at the same index keeps the other cells in their order and at their indices.
        addView(bindItem(adapter.getView(this, position), position), position);
    }

    public final View bindItem(final View view, final int position) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is looked up at tap time with indexOfChild rather than captured
                    // at binding, so it stays right after cells are removed or reinserted.
                    itemClickListener.onItemClick(indexOfChild(v), v, MenuLayout.this);
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(indexOfChild(v), v, MenuLayout.this);
                    // The long press is consumed only when a listener is set; otherwise false lets
                    // the view's default handling go on.
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: a width of 301 with no padding gives 100-pixel
        // cells and leaves one pixel on the right.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        // Math.max keeps the size from going negative when the padding is wider than the view.
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // This rounds up: 7 children give (7 + 2) / 3 = 3 rows, so 100-pixel cells want a height
        // of 300 plus the vertical padding, which resolveSize then fits to the parent's height
        // spec.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows * cell + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int column = i % COLUMNS;
            // Only a count of exactly seven moves the last child: i = 6 would sit in column 0 of
            // row 2 and goes to column 1 instead, while its row stays i / 3.
            if (seventhCenter && count == 7 && i == 6) {
                column = 1;
            }
            int left = getPaddingLeft() + column * cell;
            int top = getPaddingTop() + (i / COLUMNS) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
