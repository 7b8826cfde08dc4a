package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;

import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.guide.AccDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.prefs.Settings2;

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
    public void withoutTheServiceTheActionOpensItsGuide() {
        Settings2.setString("dot_tap_action", "BACK");
        BeyondAccessibility service = DotStart.connectAccessibility();
        service.onUnbind(new Intent());
        DotStart.start();

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);

        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        Intent guide = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(AccDialogActivity.class.getName(), guide.getComponent().getClassName());
    }
}
