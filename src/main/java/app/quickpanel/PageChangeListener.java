/*
 * Keeps FloatMenu's pages in step with the pager: the page that was current is told it is hidden,
 * and the newly selected one is told it is shown.
 */
package app.quickpanel;

import com.beyondsw.lib.common.viewpager.ViewPager;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final FloatMenu owner;

    public PageChangeListener(FloatMenu menu) {
        super();
        owner = menu;
    }

    public void onPageSelected(int position) {
        // Skips the hide call when the stored index is no longer within the page list.
        if (owner.currentPage < owner.pages.size()) {
            owner.pages.get(owner.currentPage).onPageHide();
        }
        owner.pages.get(position).onPageShow();
        owner.currentPage = position;
    }
}
