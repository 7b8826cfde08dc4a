/*
 * The home screen's contacts panel: the phone's contacts (when READ_CONTACTS is granted) by name,
 * in square tiles, or in rows with a thumbnail and the name when "contactsListType" is on; each
 * section opens with a header holding its initial. A search keeps the contacts whose upper-cased
 * name holds the query. A tap on a cell passes to its tile.
 */
package com.ss.squarehome2;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds one GridView fed by an AdapterEx whose kind (rows or tiles) is fixed here from
 * "contactsListType"; outside calls for search, style and redraw are passed on to that adapter or
 * to the grid's current children.
 */
public class Contacts extends FrameLayout {
    private final GridView gridView;
    private final boolean listType;
    /**
     * Stays null in the layout editor (isInEditMode), which is why onSizeChanged and the scroll
     * listener check it before use.
     */
    private AdapterEx adapter;

    public static class Contact {
        String name;
        /**
         * The contact's content URI.
         */
        Uri uri;

        Contact(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }
    }

    public Contacts(Context context, AttributeSet attrs) {
        super(context, attrs);
        listType = P.getBoolean(context, "contactsListType", false);
        gridView = new GridView(context);
        // Tiles get a fixed column width with no stretching, so the column count from
        // getNumColumns matches the grid's real layout; rows leave width to the grid.
        if (!listType) {
            gridView.setColumnWidth(Tile.getTileSize(context));
            gridView.setStretchMode(GridView.NO_STRETCH);
        }
        gridView.setNumColumns(getNumColumns());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewHolder) view.getTag()).onClick();
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Views are collected only once scrolling settles, not on each scroll frame.
                if (scrollState == SCROLL_STATE_IDLE && adapter != null)
                    adapter.collectViews();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (!isInEditMode()) {
            // Contacts are read on the calling thread while the panel is built.
            ArrayList<Contact> contacts = loadContacts(context);
            adapter = listType ? new ContactsListAdapter(this, contacts) : new ContactsGridAdapter(this, contacts);
            gridView.setAdapter(adapter);
        }
    }

    private static ArrayList<Contact> loadContacts(Context context) {
        ArrayList<Contact> list = new ArrayList<>();
        // Without the permission the list stays empty, so the grid shows nothing and every search
        // finds nothing.
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return list;
        // Column 0 is _ID and column 1 is DISPLAY_NAME, the order the getLong and getString calls
        // below rely on; no sort order is passed.
        try (Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            // A null cursor ends the loop at once; try-with-resources closes a non-null cursor.
            while (c != null && c.moveToNext()) {
                // The row id is appended to CONTENT_URI, e.g. id 42 gives that URI ending in
                // "/42"; the name may be null.
                list.add(new Contact(c.getString(1), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0))));
            }
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After each size change the adapter is told to prepare its child views again.
        if (adapter != null)
            adapter.prepareChildViews();
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Tiles: as many as fit across the screen; rows: one column, two on a tablet.
     */
    public int getNumColumns() {
        if (listType)
            return U.isTablet(getContext()) ? 2 : 1;
        // Example: a 1080 px wide screen with 270 px tiles gives 4 columns; a tile wider than the
        // screen gives 0, raised to 1.
        return Math.max(1, getResources().getDisplayMetrics().widthPixels / Tile.getTileSize(getContext()));
    }

    void search(String query) {
        // The query is not upper-cased here, so it must arrive upper-cased to match; null shows
        // every contact.
        adapter.setQuery(query);
    }

    void updateStyle() {
        adapter.updateStyle();
    }

    void setShowNameOnPhoto(boolean show) {
        adapter.setShowNameOnPhoto(show);
        adapter.notifyDataSetChanged();
    }

    void invalidateTiles() {
        // Only the grid's present children, the cells on screen, are redrawn.
        for (int i = 0; i < gridView.getChildCount(); i++)
            ((ViewHolder) gridView.getChildAt(i).getTag()).invalidate();
    }

    /**
     * Keeps the full contact list and a derived display list that mixes Contact entries with
     * section entries; subclasses supply the cell views.
     */
    static abstract class AdapterEx extends BaseAdapter {
        private final Contacts contacts;
        private final ArrayList<Contact> items;
        /**
         * Replaced wholesale by setQuery, so positions and ids shift whenever the query changes.
         */
        private ArrayList<Object> list = new ArrayList<>();

        AdapterEx(Contacts contacts, ArrayList<Contact> items) {
            this.contacts = contacts;
            this.items = items;
            // Builds the unfiltered list at once; this calls contacts.getNumColumns, which works
            // because listType is assigned before any adapter is made.
            setQuery(null);
        }

        Context getContext() {
            return contacts.getContext();
        }

        void setQuery(String query) {
            Locale locale = Model.getInstance(getContext()).getCurrentLocale();
            ArrayList<Contact> shown = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for (Contact contact : items) {
                String name = contact.name == null ? "" : contact.name;
                // A null name counts as "". Example: query "AN" keeps "Joanna" (upper-cased
                // "JOANNA" holds "AN") but drops "Bob"; the cursor's order is kept.
                if (query == null || name.toUpperCase(locale).contains(query)) {
                    shown.add(contact);
                    names.add(name);
                }
            }
            // names stays parallel to shown, index for index, and the column count and locale go
            // along with them.
            list = AppDrawer.buildSections(shown, names, contacts.getNumColumns(), locale);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count includes section entries, not only contacts.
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
            // Only Contact entries can be clicked or selected; section entries are disabled.
            return list.get(position) instanceof Contact;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False so the grid asks isEnabled for each position instead of treating every entry
            // as enabled.
            return false;
        }

        abstract void collectViews();

        abstract int getItemHeight(boolean tablet);

        abstract void prepareChildViews();

        abstract void setShowNameOnPhoto(boolean show);

        abstract void updateStyle();
    }

    interface ViewHolder {
        void invalidate();

        void onClick();
    }
}
