/*
 * Checks the VIP guide card that a back swipe on the left gesture window brings up. Each showing
 * raises the stored show count, a repeat within the minimum interval shows nothing, and a fourth
 * swipe shows nothing once three showings are used. Each loop round zeroes the last-show time, so
 * the next round is limited only by the count.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beyondsw.touchmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.GuideHelper;
import app.prefs.Settings2;
import gesture.overlay.GestureController;

@RunWith(RobolectricTestRunner.class)
public class VipGuideTest {

    @Before
    public void setUp() {
        // The first round expects a count of 1, so state from earlier tests has to be cleared
        // first.
        DotStart.freshProcess();
    }

    private void backSwipe() {
        DotStart.swipeRight(GestureController.InstanceHolder.INSTANCE.leftWindow.view, 400);
        DotStart.idle(20);
    }

    @Test
    public void backGestureShowsTheGuideAtMostTheConfiguredTimes() {
        DotStart.connectAccessibility();
        DotStart.start();
        for (int shown = 1; shown <= 3; shown++) {
            backSwipe();
            View card = GuideHelper.guideWindow.rootView;
            assertTrue(DotStart.windows().contains(card));
            assertEquals(shown, GuideHelper.getVipShowCount());
            card.findViewById(R.id.imageCompass).performClick();
            assertNull(GuideHelper.guideWindow);

            // not again within the minimum interval
            backSwipe();
            assertNull(GuideHelper.guideWindow);
            // A last-show time of 0 lies far in the past, so the interval no longer blocks the
            // next round's swipe.
            Settings2.setLong("vip_guide_lastshow", 0);
        }
        // the remote default allows three showings
        backSwipe();
        // After rounds 1, 2 and 3 the fourth swipe adds no card, and the count stays at 3.
        assertNull(GuideHelper.guideWindow);
        assertEquals(3, GuideHelper.getVipShowCount());
    }
}
