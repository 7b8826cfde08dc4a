/*
 * List adapter for a floating dialog's plain item list: each item's text goes into a row inflated
 * from the given layout, whose root is a TextView.
 */
package app.ui.common.base.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<Object> {

    public ItemAdapter(Context context, List items, int layout) {
        super(context, layout, items);
    }
}
