/*
 * Tests the boost pick from the floating menu, the running-apps list it opens, the result screen,
 * and the memory card and badge in the menu. Apps are installed on the package manager's shadow
 * and memory use is set on the ActivityManager's shadow. The dot is then started and tapped to
 * open the menu, and the checks read the next started activity and the screens built from it.
 * Every test that opens the menu twice waits 600 ms of wall clock in between.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beyondsw.lib.common.unread.UnReadLayout;
import com.beyondsw.touchmaster.boost.BoostActivity;
import com.beyondsw.touchmaster.boost.ProcessListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.boost.BoostCard;
import app.boost.BoostPrefs;
import app.boost.info.AppInfoHolder;
import app.prefs.Settings2;
import app.quickpanel.FloatMenu;
import app.quickpanel.Page;

/** The boost pick from the menu, the running-apps list, the result, and the memory card. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        // The menu's other one-off guides have been seen.
        Settings2.setBoolean("longclick_guide_showed", true);
        Settings2.setBoolean("scroll_guide_showed", true);
    }

    /**
     * Flags of 0 install a user app. FLAG_SYSTEM marks the one app that must not show in the list,
     * which is why four installs give three rows.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(DotStart.app().getPackageManager()).installPackage(info);
    }

    private static void memoryInUse(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4_000_000_000L;
        // Multiplying before dividing keeps the long exact. For 90 %, 4,000,000,000 × 10 / 100
        // gives 400,000,000 bytes available.
        info.availMem = info.totalMem * (100 - percent) / 100;
        ActivityManager am = (ActivityManager) DotStart.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
    }

    private static FloatMenu openMenu() {
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        assertTrue(DotStart.menuShown());
        return DotStart.menu();
    }

    private static Intent pickBoost() {
        DotStart.itemWithText(openMenu().rootLayout, "Boost").performClick();
        DotStart.idle(500);
        // The Boost item starts either the process list or the result screen, depending on the
        // last boost time. This returns whichever started.
        return shadowOf(DotStart.app()).getNextStartedActivity();
    }

    @Test
    public void boostPickListsTheUserAppsAndStopsTheTickedOnes() throws Exception {
        install("com.example.mail", "Mail", 0);
        install("com.whatsapp", "WhatsApp", 0);
        install("com.example.game", "Game", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        DotStart.start();

        Intent next = pickBoost();
        assertEquals(ProcessListActivity.class.getName(), next.getComponent().getClassName());
        ProcessListActivity list = Robolectric.buildActivity(ProcessListActivity.class, next).setup().get();
        // The list's adapter is set after a background load, so this polls up to 100 times, with a
        // 20 ms sleep and a 20 ms idle each time.
        for (int i = 0; i < 100 && list.adapter == null; i++) {
            Thread.sleep(20);
            DotStart.idle(20);
        }
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("3 apps running", list.mNumView.getText().toString());
        // Of the three rows, the messenger at index 2 starts ticked, and the boost button is
        // enabled.
        AppInfoHolder messenger = (AppInfoHolder) list.adapter.getItemData(2);
        assertEquals("com.whatsapp", messenger.appInfo.packageName);
        assertTrue(messenger.checked);
        assertTrue(list.mRealBoostBtn.isEnabled());
        String first = ((AppInfoHolder) list.adapter.getItemData(0)).appInfo.packageName;

        list.mRealBoostBtn.performClick();
        DotStart.idle(1000);

        // The rows go as their apps are stopped, last first; the messenger stays.
        assertEquals(1, list.adapter.getItemCount());
        // Two rows are stopped and the messenger stays. Rows go last first, so the first row's
        // package is the last one sent to the background. The result screen then reports "2 apps
        // stopped".
        assertEquals(first, shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(list.isFinishing());
        Intent result = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), result.getComponent().getClassName());
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, result).setup().get();
        DotStart.idle(3000);
        assertEquals("2 apps stopped", ((TextView) boost.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, boost.doneButton.getVisibility());
    }

    @Test
    public void secondBoostWithinTheIntervalShowsAlreadyBoosted() {
        // A boost 60 s ago counts as within the interval, so the pick skips the list and opens the
        // result screen with "Already boosted".
        BoostPrefs.setLastBoostTime(System.currentTimeMillis() - 60_000);
        DotStart.start();

        Intent next = pickBoost();
        assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, next).setup().get();
        DotStart.idle(1000);
        assertEquals("Already boosted", ((TextView) boost.findViewById(android.R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, boost.doneButton.getVisibility());
    }

    /**
     * The card counts as shown when its view is attached to the scroll guide's pageHost. With no
     * BoostCard page, the result is false.
     */
    private static boolean cardShown(FloatMenu menu) {
        for (Page page : menu.scrollGuide.pages) {
            if (page instanceof BoostCard) {
                return page.getView().getParent() == menu.scrollGuide.pageHost;
            }
        }
        return false;
    }

    @Test
    public void memoryCardShowsAboveTheNoticePercentAndNotBelow() throws Exception {
        Settings2.setString("menu_items", "[{\"id\":1}]");
        BoostPrefs.setNoticePercent(80);
        // 79 % is below the notice level of 80, so no card. After the menu is closed with back, 90
        // % brings the card, and its progress bar reads 90.
        memoryInUse(79);
        DotStart.start();

        FloatMenu menu = openMenu();
        assertFalse(cardShown(menu));
        menu.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        DotStart.idle(500);
        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart

        memoryInUse(90);
        menu = openMenu();
        assertTrue(cardShown(menu));
        BoostCard card = null;
        for (Page page : menu.scrollGuide.pages) {
            if (page instanceof BoostCard) {
                card = (BoostCard) page;
            }
        }
        assertEquals(90, card.progressBar.getProgress());
        // button1 on the card removes it from the page host and starts ProcessListActivity.
        card.getView().findViewById(android.R.id.button1).performClick();
        DotStart.idle(1000);
        assertFalse(cardShown(menu));
        assertEquals(ProcessListActivity.class.getName(),
                shadowOf(DotStart.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeOnTheBoostTileShowsAboveTheNoticePercentUntilTapped() throws Exception {
        BoostPrefs.setNoticePercent(80);
        memoryInUse(90);
        DotStart.start();

        FloatMenu menu = openMenu();
        UnReadLayout tile = (UnReadLayout) DotStart.itemWithText(menu.rootLayout, "Boost");
        // At 90 % against 80, the Boost tile shows its badge. Tapping the tile clears it, and it
        // stays cleared when the menu is opened again.
        assertTrue(tile.isShowing());
        tile.performClick();
        DotStart.idle(500);
        assertFalse(tile.isShowing());

        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart
        menu = openMenu();
        assertFalse(((UnReadLayout) DotStart.itemWithText(menu.rootLayout, "Boost")).isShowing());
    }
}
