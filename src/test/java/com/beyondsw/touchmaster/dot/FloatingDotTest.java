/*
 * Checks the floating dot itself: the global actions its tap, double tap and long press run, the
 * edge it snaps to after a drag and after a rotation, how a recording state shrinks and restores
 * it, and how the style, colour, alpha and size settings reach it. Settings that start-up must
 * read are written before DotStart.start(). Settings meant to restyle a dot already on screen are
 * written after it. Each change is followed by an idle, so the posted work runs before the
 * asserts.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;

import androidx.core.graphics.ColorUtils;

import com.beyondsw.touchmaster.acc.BeyondAccessibility;

import com.beyondsw.touchmaster.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.prefs.AppHelper;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.quickpanel.FloatingDot;
import app.screenrecord.RecordStateEvent;

@RunWith(RobolectricTestRunner.class)
public class FloatingDotTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
    }

    @Test
    public void dotShowsAtStartAndRunsTapDoubleTapAndLongPressActions() throws Exception {
        Settings2.setString("dot_tap_action", "RECENT");
        Settings2.setString("dot_double_action", "HOME");
        Settings2.setString("dot_long_action", "POWER");
        // This sets a 0.5 s double-tap window. The 500 ms idle and the 600 ms sleep below are
        // sized against it.
        Settings2.setFloat("doubleclick_timeout", 0.5f);
        BeyondAccessibility service = DotStart.connectAccessibility();
        DotStart.start();

        FloatingDot dot = DotStart.dot();
        assertTrue(DotStart.windows().contains(dot.dotView));
        assertTrue(dot.isAttached());

        // The expected order of recorded actions follows this script. The long press gives the
        // power dialog, the two quick taps count as one double tap and give Home, and the lone tap
        // after the wait gives Recents.
        DotStart.longPress(dot.dotView);
        DotStart.tap(dot.dotView);
        DotStart.tap(dot.dotView);
        DotStart.idle(500);
        // A single tap waits out the double-tap window, measured on the wall clock.
        Thread.sleep(600);
        DotStart.tap(dot.dotView);
        DotStart.idle(800);

        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                        AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void draggedDotSnapsToTheNearerEdgeAndFadesWhenIdle() {
        DotStart.start();
        FloatingDot dot = DotStart.dot();
        int screenWidth = dot.screenSize[0];

        // The swipe ends 20 px past the middle, so the right edge is the nearer one. The snapped x
        // is screenWidth - edgeMargin - width. For example, a width of 480, a margin of 10 and a
        // dot of 100 give x = 370.
        DotStart.swipeRight(dot.dotView, screenWidth / 2 + 20);
        DotStart.idle(500);
        assertEquals(screenWidth - dot.edgeMargin - dot.layoutParams.width, dot.layoutParams.x);
        // Right after the drag the dot is fully opaque. After another 3.5 s of idle it must have
        // faded to 0.3.
        assertEquals(1.0f, dot.dotView.getAlpha(), 0.01f);

        DotStart.idle(3500);
        assertEquals(0.3f, dot.dotView.getAlpha(), 0.01f);
    }

    @Test
    public void afterARotationTheDotSitsAtItsEdgeOfTheNewScreen() {
        DotStart.start();
        FloatingDot dot = DotStart.dot();
        DotStart.swipeRight(dot.dotView, dot.screenSize[0] / 2 + 20);
        DotStart.idle(500);

        // Robolectric switches the resources to landscape. onConfigurationChanged is called by
        // hand to deliver the change. The dot must keep its right-edge place, measured against the
        // new width.
        RuntimeEnvironment.setQualifiers("+land");
        DotStart.app().onConfigurationChanged(DotStart.app().getResources().getConfiguration());
        int width = DotStart.app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width - dot.edgeMargin - dot.layoutParams.width, dot.layoutParams.x);
    }

    @Test
    public void recordingShrinksTheDotToTheEdgeAndStopRestoresIt() {
        DotStart.start();
        FloatingDot dot = DotStart.dot();
        int size = dot.layoutParams.width;
        int recordingSize = DotStart.app().getResources().getDimensionPixelSize(R.dimen.menu_bar_text_size);

        // The test's expectations for event 1 are these: the width becomes the menu_bar_text_size
        // dimension, the view state is 2 and x is 0. For event 3 they are: the original width,
        // state 1 and x back at edgeMargin.
        EventBus.getDefault().post(new RecordStateEvent(1));
        DotStart.idle(100);
        assertEquals(recordingSize, dot.layoutParams.width);
        assertEquals(2, dot.dotView.state);
        assertEquals(0, dot.layoutParams.x);

        EventBus.getDefault().post(new RecordStateEvent(3));
        DotStart.idle(100);
        assertEquals(size, dot.layoutParams.width);
        assertEquals(1, dot.dotView.state);
        assertEquals(dot.edgeMargin, dot.layoutParams.x);
    }

    @Test
    public void aSizeSetBeforeARecordingStaysAfterIt() {
        DotStart.start();
        FloatingDot dot = DotStart.dot();
        // The size is changed before recording starts. The restore after event 3 must bring back
        // 150, not the size the dot had at start.
        Settings2.setInt("dot_size", 150);
        DotStart.idle(100);

        EventBus.getDefault().post(new RecordStateEvent(1));
        EventBus.getDefault().post(new RecordStateEvent(3));
        DotStart.idle(100);
        assertEquals(150, dot.layoutParams.width);
    }

    @Test
    public void vipOnlyStyleFallsBackToTheCircleForNonVipUsers() {
        // The style setting asks for 3 with dot_vip set. Both the drawn view and
        // AppHelper.getDotStyle must still report 1.
        Settings2.setInt("dot_style", 3);
        Settings2.setBoolean("dot_vip", true);
        DotStart.start();

        assertEquals(1, DotStart.dot().dotView.style);
        assertEquals(1, AppHelper.getDotStyle());
    }

    @Test
    public void settingsChangesRestyleTheShownDot() {
        DotStart.start();
        FloatingDot dot = DotStart.dot();

        Settings2.setInt("dot_color", 0xFF00C853);
        Settings2.setInt("dot_alpha", 200);
        Settings2.setInt("dot_size", 150);
        DotStart.idle(100);

        // setAlphaComponent replaces only the alpha byte. So 0xFF00C853 with alpha 200 (0xC8) is
        // expected as 0xC800C853. The size must also reach Prefs, not only the layout.
        assertEquals(ColorUtils.setAlphaComponent(0xFF00C853, 200), dot.dotView.color);
        assertEquals(150, dot.layoutParams.width);
        assertEquals(150, Prefs.getInt("dot_size", 0));
    }
}
