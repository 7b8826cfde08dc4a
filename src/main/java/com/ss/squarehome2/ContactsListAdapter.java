/*
 * Supplies list-style contact rows. Each row is a FrameLayout that wraps an inflated layout with
 * an icon frame and a name label, and the icon frame stacks a section header and a contact
 * thumbnail. Rows are created on demand in getView and then reused as the grid passes them back,
 * so the base adapter's pooling hooks do nothing here. Text colour, size and typeface come from
 * preferences in ViewHolder.updateStyle, which runs once for each new row and again for every row
 * the grid holds when updateStyle is called.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.effect.ViewFlash;

import java.util.ArrayList;
import java.util.LinkedList;

public class ContactsListAdapter extends Contacts.AdapterEx {
    private class ViewHolder implements Contacts.ViewHolder {
        private TileContact tile;
        private HeaderThumbnail header;
        private FrameLayout frameIcon;
        private TextView textName;

        private void updateStyle(boolean effectOnly, int style) {
            header.applyStyle(effectOnly, style);
            tile.setEffectOnly(effectOnly);
            tile.setStyle(style);

            Context context = getContext();
            // When a tile background effect is active (a resolved value other than "0") and
            // effectOnly is set, the text colour is taken for style 0 instead of the chosen style.
            int color = Tile.getTileTextColor(context, !P.resolveTileBackgroundEffect(context).equals("0") && effectOnly ?
                0 : style);
            textName.setTextColor(color);
            Tile.applyTileTextShadow(textName);

            boolean tablet = U.isTablet(context);

            int textSize = context.getResources().getDimensionPixelSize(tablet ? R.dimen.listtype_text_size_tablet : R.dimen.listtype_text_size);
            // Scales the base size by a percentage preference, multiplying before dividing so
            // integer truncation happens once. Example: 40 px at 120 gives 4800 / 100 = 48 px.
            textSize *= P.getInt(context, "contactsListTextSize", 100);
            textSize /= 100;
            textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The typeface name and its style both come from preferences, and null is passed to
            // FontUtils.getFont when no name is stored.
            textName.setTypeface(FontUtils.getFont(context, P.getString(context, "contactsListTypeface", null)), P.getInt(context, "contactsListTypeface.style", Typeface.NORMAL));
        }

        @Override
        public void invalidate() {
            // Gated on the visibility of frameIcon, the container of both header and tile, not on
            // the tile itself.
            if (frameIcon.getVisibility() == View.VISIBLE)
                tile.invalidate();
        }

        @Override
        public void onClick() {
            if (frameIcon.getVisibility() == View.VISIBLE)
                tile.onClick();
        }

        void setItem(Object item) {
            // Null blanks the row; a String shows only the header inside the icon frame; a contact
            // shows its thumbnail and its name.
            if (item == null) {
                header.setVisibility(View.INVISIBLE);
                tile.setVisibility(View.INVISIBLE);
                textName.setVisibility(View.INVISIBLE);
            } else if (item instanceof String) {
                header.setText(item.toString());
                header.setVisibility(View.VISIBLE);
                tile.setVisibility(View.INVISIBLE);
                textName.setVisibility(View.INVISIBLE);
            } else {
                header.setVisibility(View.INVISIBLE);
                Contacts.Contact contact = (Contacts.Contact)item;
                tile.setContact(contact);
                tile.setVisibility(View.VISIBLE);
                textName.setVisibility(View.VISIBLE);
                textName.setText(contact.name);
            }
        }
    }

    private Contacts contacts;

    ContactsListAdapter(Contacts contacts, ArrayList<Contacts.Contact> items) {
        super(contacts, items);
        this.contacts = contacts;
    }

    private View createChildView() {
        final Context context = getContext();
        View v = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                final GridView gv = contacts.getGridView();
                ViewHolder viewHolder = (ViewHolder) getTag();
                // For the selected row of a focused grid, the name is enlarged by 15% with its
                // pivot on the left edge, so it grows to the right, and the focusColor tint is
                // drawn over the row after the children. Otherwise the scale is reset, so a row
                // that loses selection returns to normal size.
                if (gv.hasFocus() && gv.getSelectedView() == this) {
                    viewHolder.tile.enableFocusEffect(true);
                    viewHolder.textName.setPivotX(0);
                    viewHolder.textName.setScaleX(1.15f);
                    viewHolder.textName.setScaleY(1.15f);
                    super.dispatchDraw(canvas);
                    canvas.drawColor(P.getInt(getContext(), "focusColor", 0x30ffffff));
                } else {
                    viewHolder.tile.enableFocusEffect(false);
                    viewHolder.textName.setScaleX(1);
                    viewHolder.textName.setScaleY(1);
                    super.dispatchDraw(canvas);
                }

                ViewFlash.afterDrawChild(this, canvas);
            }
        };
        // The layout is chosen by tablet check for each row, and both layouts are read for
        // frameIcon and textName.
        View v2 = View.inflate(context, U.isTablet(context) ? R.layout.item_contacts_list_tablet : R.layout.item_contacts_list, null);
        ((FrameLayout)v).addView(v2);

        ViewHolder viewHolder = new ViewHolder();
        v.setTag(viewHolder);

        boolean tablet = U.isTablet(context);

        viewHolder.frameIcon = (FrameLayout)v2.findViewById(R.id.frameIcon);
        // The header size is 1.2 times the list text size, computed in integers as * 12 / 10.
        // Example: 30 px gives 36 px.
        viewHolder.header = new HeaderThumbnail(context, context.getResources().getDimensionPixelSize(tablet ? R.dimen.listtype_text_size_tablet : R.dimen.listtype_text_size) * 12 / 10);
        viewHolder.frameIcon.addView(viewHolder.header);
        // The header gets a 3 dp inset only while tile shadows are on.
        int pad = Tile.shadowOn ? (int)U.pixelFromDp(getContext(), 3) : 0;
        viewHolder.header.setPadding(pad, pad, pad, pad);
        viewHolder.tile = new TileContactThumbnail(context);
        viewHolder.frameIcon.addView(viewHolder.tile);
        // The name appears in textName beside the thumbnail, so the tile never overlays it, and
        // the tile takes no clicks or focus itself.
        viewHolder.tile.setShowNameOnPhoto(false);
        viewHolder.tile.setClickable(false);
        viewHolder.tile.setLongClickable(false);
        viewHolder.tile.setFocusable(false);
        viewHolder.textName = (TextView)v2.findViewById(R.id.textName);
        viewHolder.updateStyle(P.getBoolean(getContext(), "contactsEffectOnly", true),
                P.getInt(context, "contactsTileStyle", 13));

        return v;
    }

    /**
     * No rows are built ahead of time; getView creates them lazily.
     */
    public void prepareChildViews() {
    }

    @Override
    int getItemHeight(boolean tablet) {
        Context context = getContext();
        // The row height is the icon size plus 3 dp of padding above and below.
        return context.getResources().getDimensionPixelSize(tablet ? R.dimen.listtype_icon_size_tablet : R.dimen.listtype_icon_size)
                + (int)U.pixelFromDp(context, 3) * 2;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A null view means the grid has no row to recycle; otherwise the row was made here and
        // already carries its ViewHolder tag.
        if (view == null) {
            view = createChildView();
        }

        Object item = getItem(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.setItem(item);

        return view;
    }

    /**
     * There is nothing to collect or switch here, because no pool is kept and thumbnails are
     * created with names off.
     */
    public void collectViews() {
    }

    public void setShowNameOnPhoto(boolean show) {
    }

    public void updateStyle() {
        boolean effectOnly = P.getBoolean(getContext(), "contactsEffectOnly", true);
        int style = P.getInt(getContext(), "contactsTileStyle", 13);
        LinkedList<View> views = new LinkedList<>();
        // reclaimViews moves every view the grid holds into this list, both on screen and in its
        // recycler, so all existing rows are restyled before notifyDataSetChanged rebinds them.
        contacts.getGridView().reclaimViews(views);
        for (View v : views) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.updateStyle(effectOnly, style);
        }
        notifyDataSetChanged();
    }
}
