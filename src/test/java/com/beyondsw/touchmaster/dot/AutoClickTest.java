package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.guide.AccDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.util.ArrayList;
import java.util.List;

import app.autoclick.AutoClickController;
import app.autoclick.BadgeOverlay;
import app.autoclick.CounterBadge;
import app.autoclick.FloatMenuView;
import app.autoclick.action.ClickAction;
import app.prefs.Settings2;

/**
 * The auto-clicker as a user reaches it: the dot's tap action is AUTO_CLICK, which opens the
 * control bar; points are added and dragged on the bar, edited through their editor, and run as
 * gestures through the accessibility service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoClickTest {

    BeyondAccessibility service;

    @Before
    public void setUp() {
        DotStart.freshProcess();
        AutoClickController c = AutoClickController.getInstance();
        c.menuView = null;
        c.tasks.clear();
        c.runCount = 0;
        c.state = 0;
        c.config = new ClickAction();
        c.savedJson = null;
        Settings2.setString("dot_tap_action", "AUTO_CLICK");
        // no random offset, so each gesture lands exactly on its point
        Settings2.setInt("click_random_pixel", 0);
    }

    /** The user turns the service on in the system settings, and the system connects it. */
    private void turnOnAccessibility() {
        Settings.Secure.putInt(DotStart.app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(DotStart.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                DotStart.app().getPackageName() + "/" + BeyondAccessibility.class.getCanonicalName());
        service = DotStart.connectAccessibility();
    }

    private FloatMenuView openBar() {
        DotStart.start();
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        FloatMenuView bar = AutoClickController.getInstance().menuView;
        assertNotNull(bar);
        assertTrue(DotStart.windows().contains(bar.rootView));
        return bar;
    }

    /** A finger on the view, moved by dx, dy in steps, then lifted. */
    private static void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, dx * i / 10f, dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    /** The event settings dialog: stop after the given number of rounds. */
    private static void setRounds(FloatMenuView bar, int rounds) {
        bar.eventIcon.performClick();
        View dialog = lastDialog();
        dialog.findViewById(android.R.id.button3).performClick();
        ((EditText) dialog.findViewById(android.R.id.text2)).setText(String.valueOf(rounds));
        dialog.findViewById(R.id.btnPositive).performClick();
    }

    /** The floating dialog shown last (a MiveNo window). */
    private static View lastDialog() {
        List<View> windows = DotStart.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(R.id.btnPositive) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private List<int[]> gestureStarts() {
        List<int[]> starts = new ArrayList<>();
        for (ShadowAccessibilityService.GestureDispatch d : shadowOf(service).getGesturesDispatched()) {
            GestureDescription.StrokeDescription stroke = d.description().getStroke(0);
            float[] pos = new float[2];
            float[] end = new float[2];
            PathMeasure measure = new PathMeasure(stroke.getPath(), false);
            if (measure.getLength() > 0) {
                measure.getPosTan(0, pos, null);
                measure.getPosTan(measure.getLength(), end, null);
            } else {
                // a tap: the path is one point
                RectF bounds = new RectF();
                stroke.getPath().computeBounds(bounds, true);
                pos[0] = end[0] = bounds.left;
                pos[1] = end[1] = bounds.top;
            }
            starts.add(new int[]{Math.round(pos[0]), Math.round(pos[1]), Math.round(end[0]), Math.round(end[1]),
                    (int) stroke.getStartTime()});
        }
        return starts;
    }

    @Test
    public void twoTapsAndASwipeRunAsGesturesAtTheirPlacesInOrderForTheSetRounds() {
        turnOnAccessibility();
        FloatMenuView bar = openBar();
        AutoClickController c = AutoClickController.getInstance();

        bar.centerHorizontalIcon.performClick();
        bar.centerHorizontalIcon.performClick();
        bar.centerVerticalIcon.performClick();
        CounterBadge first = (CounterBadge) c.tasks.get(0);
        CounterBadge second = (CounterBadge) c.tasks.get(1);
        BadgeOverlay swipe = (BadgeOverlay) c.tasks.get(2);
        assertTrue(DotStart.windows().contains(first.countView));
        assertTrue(DotStart.windows().contains(swipe.lineView));
        drag(second.countView, 0, 200);
        setRounds(bar, 2);

        bar.lockIcon.performClick();
        assertEquals(1, c.state);
        DotStart.idle(3000);

        int half = first.params.width / 2;
        int[] tap1 = {first.params.x + half, first.params.y + half};
        int[] tap2 = {second.params.x + half, second.params.y + half};
        assertEquals(tap1[1] + 200, tap2[1]);
        int[] s = {swipe.firstParams.x + swipe.firstParams.width / 2, swipe.firstParams.y + swipe.firstParams.height / 2};
        int[] e = {swipe.secondParams.x + swipe.secondParams.width / 2, swipe.secondParams.y + swipe.secondParams.height / 2};
        List<int[]> gestures = gestureStarts();
        assertEquals(6, gestures.size());
        for (int round = 0; round < 2; round++) {
            int[] g1 = gestures.get(round * 3), g2 = gestures.get(round * 3 + 1), g3 = gestures.get(round * 3 + 2);
            assertEquals(tap1[0] + "," + tap1[1], g1[0] + "," + g1[1]);
            assertEquals(tap2[0] + "," + tap2[1], g2[0] + "," + g2[1]);
            assertEquals(s[0] + "," + s[1] + "," + e[0] + "," + e[1], g3[0] + "," + g3[1] + "," + g3[2] + "," + g3[3]);
        }
        // the run ended by itself: the bar shows "stopped" and the points take touches again
        assertEquals(3, c.state);
        assertTrue(bar.centerHorizontalIcon.isEnabled());
    }
}
