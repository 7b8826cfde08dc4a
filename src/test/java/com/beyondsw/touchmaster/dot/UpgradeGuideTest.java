package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.Settings2;
import app.quickpanel.FloatMenu;
import app.quickpanel.Page;
import app.upgrade.UpgradeGuide;
import app.upgrade.UpgradeGuideWindow;
import e.e.b.n.e_2;

/** The upgrade guide page in the menu follows remote config and its show interval. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeGuideTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        // The menu's other one-off guides have been seen.
        Settings2.setBoolean("longclick_guide_showed", true);
        Settings2.setBoolean("scroll_guide_showed", true);
    }

    /** The remote values and the read guide live on in the process; later tests get neither. */
    @After
    public void tearDown() {
        e_2.b().h.a.remove("float_upgrade_guide");
        UpgradeGuide.preload();
    }

    /** Opens the menu from the dot (taps closer than 500 ms wall clock are dropped, so wait). */
    private static FloatMenu openMenu() throws InterruptedException {
        Thread.sleep(600);
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        assertTrue(DotStart.menuShown());
        return DotStart.menu();
    }

    /** Closes it with back; the guide is read again a second after. */
    private static void closeMenu(FloatMenu menu) {
        menu.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        DotStart.idle(1500);
    }

    private static UpgradeGuideWindow guidePage(FloatMenu menu) {
        for (Page page : menu.scrollGuide.pages) {
            if (page instanceof UpgradeGuideWindow && page.getView().getParent() != null) {
                return (UpgradeGuideWindow) page;
            }
        }
        return null;
    }

    @Test
    public void pageShowsWhenTheConfigNamesANewerVersionAndTheIntervalHasPassed() throws Exception {
        DotStart.start();
        FloatMenu menu = openMenu();
        closeMenu(menu);
        // The app's defaults name no newer version.
        menu = openMenu();
        assertNull(guidePage(menu));

        // A fetched config names one.
        e_2.b().h.a.put("float_upgrade_guide", "{\"versionCode\":999999,\"message\":\"A faster menu\"}");
        closeMenu(menu);
        menu = openMenu();
        UpgradeGuideWindow page = guidePage(menu);
        assertNotNull(page);
        assertEquals("A faster menu", ((TextView) page.getView().findViewById(android.R.id.message)).getText().toString());
        page.getView().findViewById(android.R.id.closeButton).performClick();
        assertNull(guidePage(menu));

        // Not again within the interval (30 minutes by default).
        closeMenu(menu);
        menu = openMenu();
        assertNull(guidePage(menu));

        // Once it has passed, the page shows, and its button opens the store page.
        Settings2.setLong("float_upgrade_guide_showtime", System.currentTimeMillis() - 31 * 60_000L);
        closeMenu(menu);
        menu = openMenu();
        guidePage(menu).getView().findViewById(android.R.id.button1).performClick();
        DotStart.idle(1000);
        assertFalse(DotStart.menuShown());
        Intent store = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals("market://details?id=" + DotStart.app().getPackageName(), store.getDataString());
    }
}
