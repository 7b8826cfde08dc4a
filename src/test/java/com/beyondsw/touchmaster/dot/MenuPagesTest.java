/*
 * Drives the menu's pages as a new user meets them: the long-press guide on the first open,
 * picking and launching a favourite, the Wi-Fi tile, and the Brightness page following system
 * settings. Each test fixes the grid by writing menu_items as JSON before start, then opens the
 * menu with a dot tap. Pages are reached through the scroll guide's page stack, whose last entry
 * is the page on top. Work that completes off the paused looper is awaited with waitFor, which
 * mixes wall-clock sleeps with looper idles.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.Settings2;
import app.quickpanel.ActionPopup;
import app.quickpanel.BrightnessPage;
import app.quickpanel.FavoritesPanel;
import app.quickpanel.FloatMenu;
import app.quickpanel.Page;

/** Menu pages as a new user meets them: the long-press guide, favourites, the Wi-Fi tile. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        // The scroll guide is marked as shown for every test. longclick_guide_showed is left to
        // each test, and only the favourites test leaves it unset, so only that test meets the
        // long-press guide.
        Settings2.setBoolean("scroll_guide_showed", true);
    }

    private static FloatMenu openMenu() {
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        assertTrue(DotStart.menuShown());
        return DotStart.menu();
    }

    private static <T extends Page> T topPage(FloatMenu menu, Class<T> type) {
        // The last element of pages is the topmost page. If that page has the wrong type, the
        // assert fails the test instead of the cast throwing.
        Page top = menu.scrollGuide.pages.get(menu.scrollGuide.pages.size() - 1);
        assertTrue(type.isInstance(top));
        return type.cast(top);
    }

    /**
     * This polls up to 100 rounds of a 20 ms sleep plus a 20 ms idle, about 2 s of wall clock, and
     * returns as soon as done holds. On timeout it returns silently, so the caller's next assert
     * reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            DotStart.idle(20);
        }
    }

    @Test
    public void onAFreshInstallAFavouriteIsPickedAndThenLaunched() throws Exception {
        // The grid holds a single item, id 8, which the test then finds by its Favorites label.
        Settings2.setString("menu_items", "[{\"id\":8}]");
        // A launcher activity is registered for MAIN with the LAUNCHER category, so the favourites
        // app list can offer one app, labelled Mail.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Main";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(DotStart.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);
        DotStart.start();

        // The first open shows the long-press guide; its button takes it away.
        FloatMenu menu = openMenu();
        // The popup's button1 removes the guide, so the Favorites item below it can take the
        // click.
        topPage(menu, ActionPopup.class).getView().findViewById(android.R.id.button1).performClick();

        DotStart.itemWithText(menu.rootLayout, "Favorites").performClick();
        DotStart.idle(500);
        FavoritesPanel favorites = topPage(menu, FavoritesPanel.class);
        View slot = favorites.sampleLayout;
        // A positive height shows that the empty slot was laid out before it is clicked.
        assertTrue(slot.getHeight() > 0);

        slot.performClick();
        // The adapter appears only after loading. The extra 600 ms covers the spinner's minimum
        // time, after which the rows are bound.
        waitFor(() -> favorites.adapter != null);
        DotStart.idle(600); // the spinner shows for at least half a second
        // The Mail row is expected at adapter position 1. A null holder means the row was never
        // bound.
        RecyclerView.ViewHolder row = favorites.recyclerView.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        row.itemView.performClick();
        // The pick is saved under fav1 as the package and class joined by a slash.
        assertEquals("com.example.mail/com.example.mail.Main", Settings2.getString("fav1", null));

        // A second click on the filled slot must start the saved component and close the menu.
        slot.performClick();
        DotStart.idle(500);
        Intent launched = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), launched.getComponent());
        assertFalse(DotStart.menuShown());
    }

    @Test
    public void wifiTileShowsTheNewStateAfterItsTap() throws Exception {
        Settings2.setBoolean("longclick_guide_showed", true);
        Settings2.setString("menu_items", "[{\"id\":24}]");
        DotStart.start();
        WifiManager wifi = (WifiManager) DotStart.app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is on before the menu opens, so the tile starts at full icon alpha.
        wifi.setWifiEnabled(true);
        FloatMenu menu = openMenu();
        View tile = DotStart.itemWithText(menu.rootLayout, "Wi-Fi");
        assertEquals(1f, tile.findViewById(android.R.id.icon).getAlpha(), 0f);

        tile.performClick();
        // The tile is looked up again on every poll instead of reusing the old view. The wait ends
        // once the icon alpha drops below 1.
        waitFor(() -> DotStart.itemWithText(menu.rootLayout, "Wi-Fi")
                .findViewById(android.R.id.icon).getAlpha() < 1f);

        assertFalse(wifi.isWifiEnabled());
        assertTrue(DotStart.menuShown());
        // In the off state the icon shows at alpha 0.5, and the tap leaves the menu open.
        assertEquals(0.5f, DotStart.itemWithText(menu.rootLayout, "Wi-Fi").findViewById(android.R.id.icon).getAlpha(), 0f);
    }

    @Test
    public void brightnessPageFollowsTheSystemLevelAndMode() {
        ContentResolver resolver = DotStart.app().getContentResolver();
        // Mode 0 is written before start, so the page opens with the level bar in use. Writing 1
        // later flips it.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings2.setBoolean("longclick_guide_showed", true);
        Settings2.setString("menu_items", "[{\"id\":26}]");
        DotStart.start();
        FloatMenu menu = openMenu();
        DotStart.itemWithText(menu.rootLayout, "Brightness").performClick();
        DotStart.idle(500);
        BrightnessPage page = topPage(menu, BrightnessPage.class);

        // The page is already showing when the level changes. A progress of 30 can therefore only
        // come from the page following the setting.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 30);
        DotStart.idle(100);
        assertEquals(30, page.brightnessBar.getProgress());

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        DotStart.idle(100);
        // With mode 1 the auto box is checked and the level bar is disabled.
        assertTrue(page.autoBrightnessCheck.isChecked());
        assertFalse(page.brightnessBar.isEnabled());
    }
}
