/*
 * Checks the two screens that the running-apps list's options menu opens. pickFromBoostMenu builds
 * ProcessListActivity, selects a menu item through onOptionsItemSelected and returns the intent it
 * started. listOf takes the first child of the content frame as the screen's ListView, so each
 * screen's layout must put its list there. On the settings screen position 0 starts out checked,
 * and choosing position 2 must set the strong-notice threshold to 85 percent with notices still
 * on. The whitelist screen must show one row, for the single package installed here.
 */
package com.beyondsw.touchmaster.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beyondsw.touchmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.boost.BoostPrefs;

@RunWith(RobolectricTestRunner.class)
public class BoostSettingsTest {

    /** Picks an item of the running-apps list's options menu; gives the screen it starts. */
    private static Intent pickFromBoostMenu(int itemId) {
        ProcessListActivity list = Robolectric.buildActivity(ProcessListActivity.class).setup().get();
        // The options menu exists only because setup() ran the menu creation; the item is selected
        // directly instead of by a tap.
        list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().findItem(itemId));
        return shadowOf(list).getNextStartedActivity();
    }

    private static ListView listOf(Activity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void menuOpensSettingsWhereAThresholdIsChosenAndTheNoticeStaysOn() {
        Intent next = pickFromBoostMenu(R.id.menu_inner_settings);
        assertEquals(BoostSettingsActivity.class.getName(), next.getComponent().getClassName());

        BoostSettingsActivity settings = Robolectric.buildActivity(BoostSettingsActivity.class, next).setup().get();
        ListView list = listOf(settings);
        // Position 0 is checked before any choice is made.
        assertEquals(0, list.getCheckedItemPosition());
        // performItemClick goes through the list's item-click listener as a tap would, and that
        // listener stores the choice.
        shadowOf(list).performItemClick(2);
        // Position 2 corresponds to 85 percent.
        assertEquals(85, BoostPrefs.getStrongNoticePercent());
        assertTrue(BoostPrefs.isNoticeEnabled());
    }

    @Test
    public void menuOpensTheWhitelistOfTheInstalledMessengers() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The label is set as nonLocalizedLabel, so the package manager returns it without any
        // resources.
        info.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        Intent next = pickFromBoostMenu(R.id.menu_boost_whitelist);
        assertEquals(BoostWhiteListActivity.class.getName(), next.getComponent().getClassName());
        ListView list = listOf(Robolectric.buildActivity(BoostWhiteListActivity.class, next).setup().get());
        // Exactly one row, the installed package, shown by its label.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("WhatsApp", list.getAdapter().getItem(0).toString());
    }
}
