/*
 * One favourites slot: a LinearLayout holding the slot's icon, which can be set from a drawable
 * or a resource and is handed out for image loading.
 */
package com.beyondsw.touchmaster.fav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FavEditLayout extends LinearLayout {
    public final ImageView iconView;

    public FavEditLayout(Context context) {
        this(context, null);
    }

    public FavEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public ImageView getIconView() {
        return iconView;
    }
}
