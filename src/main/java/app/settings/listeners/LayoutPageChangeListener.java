/*
 * On a page selection, records the new position on the activity before refreshing the page
 * indicator, so the indicator works from the updated page.
 */
package app.settings.listeners;

import com.beyondsw.lib.common.viewpager.ViewPager;
import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;

public class LayoutPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final LayoutSettingsActivity activity;

    public LayoutPageChangeListener(LayoutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        LayoutSettingsActivity.setCurrentPage(activity, position);
        LayoutSettingsActivity.updatePageIndicator(activity);
    }
}
