/*
 * Moves the floating menu's pager to the page that holds its extra page. Nothing happens when
 * there is no menu view or when either page reference is unset.
 */
package app.settings.listeners;

import app.quickpanel.FloatMenu;
import app.navbar.ActionHandler;
import app.navbar.TouchDotController;

import com.beyondsw.lib.common.viewpager.ViewPager;
import com.beyondsw.touchmaster.ui.SettingsFragment;

public class ScrollToCurrentRunnable implements Runnable {
    /**
     * The fragment argument is not stored; run reads only the TouchDotController singleton.
     */
    public ScrollToCurrentRunnable(SettingsFragment fragment) {
    }

    @Override
    public void run() {
        ActionHandler menuView = TouchDotController.getInstance().getMenuView();
        if (menuView != null) {
            FloatMenu menu = (FloatMenu) menuView;
            if (menu.pages != null && menu.extraPage != null) {
                // indexOf returns -1 when extraPage is not in pages, and the next check skips that
                // case.
                int index = menu.pages.indexOf(menu.extraPage);
                if (index != -1) {
                    ((ViewPager) menu.pager).setCurrentItem(index);
                }
            }
        }
    }
}
