/*
 * One favourites slot: a LinearLayout holding the slot's icon (the empty-slot image until one is
 * set), which can be set from a drawable or a resource and is handed out for image loading.
 */
package com.beyondsw.touchmaster.fav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beyondsw.touchmaster.R;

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
        // An empty slot shows the empty-slot image, the one a cleared slot gets, until an app's
        // icon is set; without a picture the slot would measure 0 px high and take no taps.
        iconView.setImageResource(R.drawable.fg_effect_6);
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
