/*
 * The small contact tile at the start of a contacts list row: the photo or initial alone, sized to
 * the list's icon size when its row leaves the size open.
 */
package com.ss.squarehome2;

import android.content.Context;

public class TileContactThumbnail extends TileContact {
    public TileContactThumbnail(Context context) {
        super(context);
    }

    @Override
    boolean showsName() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(U.isTablet(getContext())
                ? R.dimen.listtype_icon_size_tablet : R.dimen.listtype_icon_size);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
