/*
 * The app's pager: the androidx ViewPager, fed by app.widget.PagerAdapter2 (an androidx
 * PagerAdapter). Its page-change listeners are the androidx ones.
 */
package com.beyondsw.lib.common.viewpager;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
