/*
 * A page-change listener that is given its ViewPager and a further page-change listener.
 */
package app.widget.indicator;

import com.beyondsw.lib.common.viewpager.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setViewPager(ViewPager viewPager);
}
