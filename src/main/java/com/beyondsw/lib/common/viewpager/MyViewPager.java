/*
 * ViewPager whose swiping can be switched off (setScrollable(false)); pages can still be changed
 * by code.
 */
package com.beyondsw.lib.common.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    /**
     * This single flag stops swiping in both touch methods below.
     */
    public boolean scrollable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * This and isPagingEnabled both report the same flag.
     */
    public boolean isScrollEnabled() {
        return scrollable;
    }

    public boolean isPagingEnabled() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off the pager never intercepts, so its pages' children get every touch.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is off the pager returns false without calling super, so a drag never moves
        // the page, while setCurrentItem still works.
        return scrollable && super.onTouchEvent(ev);
    }
}
