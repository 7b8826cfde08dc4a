/*
 * Checks the floating menu that the dot's default tap opens. Each test starts from reset
 * singletons, starts the floating UI and opens the menu with a tap on the dot. A grid pick is
 * checked against the global actions recorded by the shadowed accessibility service; closing by
 * the back key or by an outside touch is checked through DotStart.menuShown; the custom background
 * is checked through the menu's background field. The main looper is paused, so each step that
 * posts work is followed by DotStart.idle before its asserts.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.acc.BeyondAccessibility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.prefs.Settings2;
import app.quickpanel.FloatMenu;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Before
    public void setUp() {
        // This runs before any start(), so each test begins with no dot view, no menu view and no
        // connected service left by an earlier test.
        DotStart.freshProcess();
    }

    /** The default tap action opens the menu at the dot. */
    private FloatMenu openMenuFromDot() {
        // The tap's timestamps come from uptime. The 500 ms of looper time then runs the menu's
        // posted show, so menuShown can find the root layout in the window list and see that it is
        // visible.
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        assertTrue(DotStart.menuShown());
        return DotStart.menu();
    }

    @Test
    public void dotTapOpensMenuAndGridPickRunsItsAction() {
        // The service is connected so the Home item has a service to act through. Its shadow
        // records every global action, and the assert reads that record.
        BeyondAccessibility service = DotStart.connectAccessibility();
        DotStart.start();
        FloatMenu menu = openMenuFromDot();

        // itemWithText climbs from the label to the nearest ancestor with a click listener, so the
        // click lands on the grid cell and not on bare text. A null result means no item carries
        // that label.
        View home = DotStart.itemWithText(menu.rootLayout, "Home");
        assertNotNull(home);
        home.performClick();
        DotStart.idle(500);

        // The list must hold exactly one action, Home. A second action of any kind fails this
        // comparison. The pick must also close the menu window and leave the dot attached.
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME),
                shadowOf(service).getGlobalActionsPerformed());
        assertFalse(DotStart.menuShown());
        assertTrue(DotStart.dot().isAttached());
    }

    @Test
    public void backKeyClosesMenuAndItOpensTouchableAgain() throws Exception {
        DotStart.start();
        FloatMenu menu = openMenuFromDot();

        // Both halves of a back press are sent, so the menu gets whichever half it reacts to.
        menu.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        DotStart.idle(500);
        assertFalse(DotStart.menuShown());
        // After closing, the menu's window params carry FLAG_NOT_TOUCHABLE. The same FloatMenu
        // instance is checked again after reopening, when the flag must be cleared.
        assertTrue((menu.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart
        openMenuFromDot();
        assertEquals(0, menu.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void tapOutsideTheMenuClosesIt() {
        DotStart.start();
        FloatMenu menu = openMenuFromDot();

        // A down at (-50, -50) lies outside the root layout's bounds, which stands for a touch
        // beside the menu.
        menu.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -50, -50, 0));
        DotStart.idle(500);

        assertFalse(DotStart.menuShown());
    }

    /** The custom menu style shows the user's image, loaded through Glide. */
    @Test
    public void customBackgroundLoadsTheUsersImage() throws Exception {
        // A 40x40 PNG is written to cus_menu_bg in the app's files directory. That is the file the
        // custom style is expected to show.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(DotStart.app().getFilesDir(), "cus_menu_bg"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stored resource name of art_bg_effect_3 selects the custom menu style before
        // start-up reads it.
        Settings2.setString("menu_style_res", DotStart.app().getResources().getResourceName(R.drawable.art_bg_effect_3));
        DotStart.start();
        FloatMenu menu = openMenuFromDot();
        // Loading finishes off the paused looper. Each round therefore sleeps on the wall clock
        // and then idles the looper. There are at most 50 rounds, about 5 seconds, and the loop
        // stops as soon as background is set.
        for (int i = 0; i < 50 && menu.background == null; i++) {
            Thread.sleep(100);
            DotStart.idle(100);
        }
        assertNotNull(menu.background);
        // The loaded drawable must be the one set on the root layout, not only stored in the
        // field.
        assertSame(menu.background, menu.rootLayout.getBackground());
    }
}
