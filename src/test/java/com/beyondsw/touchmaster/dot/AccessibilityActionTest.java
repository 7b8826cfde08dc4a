/*
 * Robolectric tests that the dot's tap action, and a swipe from the left edge, reach the
 * accessibility service as global actions or node actions, and that without the service the tap
 * opens a guide instead. Every test starts from DotStart.freshProcess, connects the service and
 * then starts the dot. It then taps or swipes, advances time with DotStart.idle and reads what the
 * service's or node's shadow recorded. All but the swipe test choose the tap action through
 * Settings2 before DotStart.start.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.guide.AccDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.prefs.Settings2;
import gesture.overlay.GestureController;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityActionTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
    }

    @Test
    public void globalActionReachesTheConnectedService() {
        Settings2.setString("dot_tap_action", "NOTIFICATION");
        BeyondAccessibility service = DotStart.connectAccessibility();
        DotStart.start();

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);

        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void backSwipeFromTheLeftEdgeReachesTheService() {
        BeyondAccessibility service = DotStart.connectAccessibility();
        DotStart.start();

        // The finger starts on the left edge window's view and moves 400 to the right. No tap
        // action is set, so the back action is the only global action expected.
        DotStart.swipeRight(GestureController.InstanceHolder.INSTANCE.leftWindow.view, 400);
        DotStart.idle(500);

        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void scrollToTopScrollsTheActiveWindowBackUntilItStops() {
        Settings2.setString("dot_tap_action", "TO_TOP");
        BeyondAccessibility service = DotStart.connectAccessibility();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo list = AccessibilityNodeInfo.obtain();
        list.setScrollable(true);
        // The listener reports success while the count, taken before the decrement, is above zero:
        // 3, 2 and 1 succeed and 0 fails. Scrolling backward until a scroll fails therefore gives
        // four ACTION_SCROLL_BACKWARD calls.
        final int[] pagesAbove = {3};
        shadowOf(list).setOnPerformActionListener((action, args) -> pagesAbove[0]-- > 0);
        shadowOf(root).addChild(list);
        shadowOf(service).setRootInActiveWindow(root);
        DotStart.start();

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);

        assertEquals(Collections.nCopies(4, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD),
                shadowOf(list).getPerformedActions());
    }

    @Test
    public void withoutTheServiceTheActionOpensItsGuide() {
        Settings2.setString("dot_tap_action", "BACK");
        BeyondAccessibility service = DotStart.connectAccessibility();
        // onUnbind is called on the service the test just connected. The tap is then expected to
        // perform no global action and to start AccDialogActivity.
        service.onUnbind(new Intent());
        DotStart.start();

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);

        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        Intent guide = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(AccDialogActivity.class.getName(), guide.getComponent().getClassName());
    }
}
