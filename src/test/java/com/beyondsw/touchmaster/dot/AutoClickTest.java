/*
 * Drives the auto-clicker through its floating bar, point editors and settings dialogs, runs it,
 * and checks what the accessibility service's shadow recorded: each gesture's start point, end
 * point and start time. The AutoClickController singleton outlives a test, so setUp clears its
 * menu, tasks, run count, state, config and saved JSON before each one. Helpers add the usual
 * steps: openBar shows the bar, lastDialog finds the newest dialog, drag moves a point, setRounds
 * sets the stop condition, and gestureStarts reads the gestures back. Tests that check gestures
 * connect the service first. The controller's state is expected to be 1 while a run goes on and 3
 * once it has stopped.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.autoclick.ui.AutoClickActivity;
import com.beyondsw.touchmaster.autoclick.ui.AutoClickStreamListActivity;
import com.beyondsw.touchmaster.autoclick.ui.ClickSettingsActivity;
import com.beyondsw.touchmaster.guide.AccDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoclick.AutoClickController;
import app.autoclick.BadgeOverlay;
import app.autoclick.CounterBadge;
import app.autoclick.FloatMenuView;
import app.autoclick.action.ClickAction;
import app.media.ScreenRecordUtils;
import app.prefs.Settings2;
import app.touch.overlay.settings.ClickDelays;
import app.touch.overlay.settings.ClickSettings;
import e.b.c.g.a.cache.AutoClickerDbHelper;

/**
 * The auto-clicker as a user reaches it: the dot's tap action is AUTO_CLICK, which opens the
 * control bar; points are added and dragged on the bar, edited through their editor, and run as
 * gestures through the accessibility service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoClickTest {

    /**
     * Set only by turnOnAccessibility, so it stays null in tests that never call it.
     * shadowOf(service) and gestureStarts are used only after that call.
     */
    BeyondAccessibility service;

    @Before
    public void setUp() {
        DotStart.freshProcess();
        // aSavedScriptIsListedAfterARestartAndReplays also calls this method in the middle of the
        // test, to drop everything in memory while the database stays.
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

    private void turnOnAccessibility() {
        service = DotStart.connectAccessibility();
    }

    /**
     * Starts the dot, taps it and lets 500 ms of simulated time pass. It then requires the
     * controller's menuView to exist with its root among the shown windows. Opening it a second
     * time in one test needs a wall-clock pause, because the dot drops taps that come less than
     * 500 ms apart.
     */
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
        // Coordinates are relative to the view. The finger goes down at 0,0 and makes ten moves 10
        // ms apart, each adding a tenth of dx and dy, then lifts at dx,dy at 120 ms. For dy = 200,
        // step 3 is at 200 × 3 / 10f = 60.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, dx * i / 10f, dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    /** The event settings dialog: stop after the given number of rounds. */
    private static void setRounds(FloatMenuView bar, int rounds) {
        // Opens the event settings dialog from the bar, picks the button3 option, types the count
        // into text2 and confirms with btnPositive.
        bar.eventIcon.performClick();
        View dialog = lastDialog();
        dialog.findViewById(android.R.id.button3).performClick();
        ((EditText) dialog.findViewById(android.R.id.text2)).setText(String.valueOf(rounds));
        dialog.findViewById(R.id.btnPositive).performClick();
    }

    /** The floating dialog shown last (a MiveNo window). */
    private static View lastDialog() {
        // Walks the windows from the last one back, so the newest window holding a btnPositive
        // wins over older dialogs still shown. Fails the test when there is none.
        List<View> windows = DotStart.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(R.id.btnPositive) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /**
     * Gives one entry per dispatched gesture, in dispatch order, as {startX, startY, endX, endY,
     * startTime}. The values come from the gesture's first stroke only.
     */
    private List<int[]> gestureStarts() {
        List<int[]> starts = new ArrayList<>();
        for (ShadowAccessibilityService.GestureDispatch d : shadowOf(service).getGesturesDispatched()) {
            GestureDescription.StrokeDescription stroke = d.description().getStroke(0);
            float[] pos = new float[2];
            float[] end = new float[2];
            PathMeasure measure = new PathMeasure(stroke.getPath(), false);
            // A path with length gives its ends through PathMeasure at distance 0 and at the full
            // length. A tap's path is a single point with length 0, so that point is read from the
            // left and top of its bounds, and start and end are the same.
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
            // Positions are rounded to whole pixels. The stroke's start time is kept as an int,
            // the delay after the gesture begins.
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

        // As the casts below expect, each click on the horizontal icon adds a CounterBadge tap
        // point and the vertical icon adds a BadgeOverlay swipe, appended to c.tasks in click
        // order.
        bar.centerHorizontalIcon.performClick();
        bar.centerHorizontalIcon.performClick();
        bar.centerVerticalIcon.performClick();
        CounterBadge first = (CounterBadge) c.tasks.get(0);
        CounterBadge second = (CounterBadge) c.tasks.get(1);
        BadgeOverlay swipe = (BadgeOverlay) c.tasks.get(2);
        assertTrue(DotStart.windows().contains(first.countView));
        assertTrue(DotStart.windows().contains(swipe.lineView));
        // Moving the second point 200 down is checked below: its tap y must be exactly the first
        // point's y plus 200.
        drag(second.countView, 0, 200);
        setRounds(bar, 2);

        // lockIcon starts the run, and state 1 is expected at once.
        bar.lockIcon.performClick();
        assertEquals(1, c.state);
        DotStart.idle(3000);

        // A tap point's target is its badge's center: x + width / 2 and y + width / 2, since half
        // the width is used on both axes. For x = 100 and width = 60, the tap lands at x 130.
        int half = first.params.width / 2;
        int[] tap1 = {first.params.x + half, first.params.y + half};
        int[] tap2 = {second.params.x + half, second.params.y + half};
        assertEquals(tap1[1] + 200, tap2[1]);
        // A swipe runs from the center of its first marker to the center of its second marker.
        int[] s = {swipe.firstParams.x + swipe.firstParams.width / 2, swipe.firstParams.y + swipe.firstParams.height / 2};
        int[] e = {swipe.secondParams.x + swipe.secondParams.width / 2, swipe.secondParams.y + swipe.secondParams.height / 2};
        List<int[]> gestures = gestureStarts();
        // Three gestures per round over two rounds gives six. Round r holds the gestures at
        // indexes 3r, 3r + 1 and 3r + 2.
        assertEquals(6, gestures.size());
        for (int round = 0; round < 2; round++) {
            int[] g1 = gestures.get(round * 3), g2 = gestures.get(round * 3 + 1), g3 = gestures.get(round * 3 + 2);
            // Coordinates are compared as joined strings, so a failure shows both numbers of the
            // point at once.
            assertEquals(tap1[0] + "," + tap1[1], g1[0] + "," + g1[1]);
            assertEquals(tap2[0] + "," + tap2[1], g2[0] + "," + g2[1]);
            assertEquals(s[0] + "," + s[1] + "," + e[0] + "," + e[1], g3[0] + "," + g3[1] + "," + g3[2] + "," + g3[3]);
        }
        // the run ended by itself: the bar shows "stopped" and the points take touches again
        assertEquals(3, c.state);
        // The icon is enabled again, so points can be added once the run is over.
        assertTrue(bar.centerHorizontalIcon.isEnabled());
    }

    /** Types into a field of the dialog's content (its own title row also has android:id/title). */
    private static void type(View dialog, int id, String text) {
        ((EditText) dialog.findViewById(android.R.id.content).findViewById(id)).setText(text);
    }

    /**
     * Three points are edited differently. The first opens an app before each tap, waits 1 s and
     * makes two extra taps. The second is turned off and the third is removed. Only the first
     * point should produce gestures: 1 + 2 = 3.
     */
    @Test
    public void theEditorsValuesChangeTheRun() {
        turnOnAccessibility();
        FloatMenuView bar = openBar();
        AutoClickController c = AutoClickController.getInstance();
        bar.centerHorizontalIcon.performClick();
        bar.centerHorizontalIcon.performClick();
        bar.centerHorizontalIcon.performClick();
        CounterBadge first = (CounterBadge) c.tasks.get(0);
        CounterBadge second = (CounterBadge) c.tasks.get(1);
        CounterBadge third = (CounterBadge) c.tasks.get(2);

        // Registers a launcher activity so that the editor's app picker can list "Game" and the
        // run's launch of it can be seen through getNextStartedActivity.
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(DotStart.app().getPackageManager()).addActivityIfNotPresent(game).nonLocalizedLabel = "Game";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(DotStart.app().getPackageManager()).addIntentFilterForActivity(game, launcher);

        // first point: opens the game first, 1 s before each tap (unit s), two extra taps
        DotStart.tap(first.countView);
        View editor = lastDialog();
        assertEquals("Point 1", ((TextView) editor.findViewById(android.R.id.title)).getText().toString());
        editor.findViewById(R.id.checkDesc).performClick();
        // The app picker is now the newest dialog, and the first child of its content is the list
        // of app labels.
        ListView apps = (ListView) ((ViewGroup) lastDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if ("Game".equals(apps.getAdapter().getItem(i))) {
                apps.performItemClick(null, i, i);
            }
        }
        // After the pick, the editor shows the chosen app's label in this field.
        assertEquals("Game", ((TextView) editor.findViewById(R.id.checkDisableThumbnailAni)).getText().toString());
        type(editor, R.id.menuLightBg, "1");
        ((Spinner) editor.findViewById(R.id.interval_unit)).setSelection(1);
        type(editor, R.id.menuExport, "2");
        editor.findViewById(R.id.btnPositive).performClick();
        // second point: turned off
        DotStart.tap(second.countView);
        editor = lastDialog();
        editor.findViewById(R.id.linearIndicator).performClick();
        editor.findViewById(R.id.btnPositive).performClick();
        // third point: removed
        DotStart.tap(third.countView);
        lastDialog().findViewById(R.id.remove_point).performClick();
        // Removing a point takes it out of c.tasks and takes its badge window off the screen.
        assertEquals(2, c.tasks.size());
        assertFalse(DotStart.windows().contains(third.countView));

        setRounds(bar, 1);
        bar.lockIcon.performClick();
        DotStart.idle(10000);

        // The first point's app is launched during the run.
        assertEquals("com.example.game", shadowOf(DotStart.app()).getNextStartedActivity().getComponent().getPackageName());
        List<int[]> gestures = gestureStarts();
        // One tap plus two extra taps from the first point. The second is off and the third is
        // gone.
        assertEquals(3, gestures.size());
        int center = first.params.x + first.params.width / 2;
        for (int[] g : gestures) {
            assertEquals(center, g[0]);
            // g[4] is the stroke start time, so 1 s becomes 1000.
            assertEquals(1000, g[4]);
        }
    }

    @Test
    public void theEditorsOkShowsOnTheDefaultScreenAndConfirmsTheEdit() {
        FloatMenuView bar = openBar();
        bar.centerHorizontalIcon.performClick();
        CounterBadge point = (CounterBadge) AutoClickController.getInstance().tasks.get(0);
        DotStart.tap(point.countView);
        View editor = lastDialog();
        // The 300 typed into menuLightBg here is expected to show up as the point's durationMs
        // once the edit is confirmed.
        type(editor, R.id.menuLightBg, "300");
        DotStart.idle(100);

        // a finger on the window where OK shows
        View ok = editor.findViewById(R.id.btnPositive);
        // OK is pressed with a real down and up at its center in window coordinates. The press
        // then has to go through the dialog window's touch handling rather than performClick.
        int[] at = new int[2];
        ok.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + ok.getWidth() / 2f, y = at[1] + ok.getHeight() / 2f;
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        DotStart.idle(100);
        assertEquals(300, point.settings.durationMs);
    }

    @Test
    public void theEditorsOkKeepsThePointsApp() {
        FloatMenuView bar = openBar();
        bar.centerHorizontalIcon.performClick();
        CounterBadge point = (CounterBadge) AutoClickController.getInstance().tasks.get(0);
        // The app is set directly on the point's settings. Confirming the editor untouched must
        // leave it in place.
        point.settings.profile = "com.example.game";
        DotStart.tap(point.countView);
        lastDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals("com.example.game", point.settings.profile);
    }

    @Test
    public void aSavedScriptIsListedAfterARestartAndReplays() {
        turnOnAccessibility();
        FloatMenuView bar = openBar();
        AutoClickController c = AutoClickController.getInstance();
        bar.centerHorizontalIcon.performClick();
        bar.centerVerticalIcon.performClick();
        bar.eventIcon.performClick();
        View settings = lastDialog();
        // The title typed here becomes the row name looked up after the restart. With one round,
        // replaying the tap and the swipe gives two gestures.
        type(settings, android.R.id.title, "Morning");
        settings.findViewById(android.R.id.button3).performClick();
        type(settings, android.R.id.text2, "1");
        settings.findViewById(R.id.btnPositive).performClick();

        // save and close: the bar asks, the user saves
        bar.compassIcon.performClick();
        // Confirming the bar's save prompt closes the bar and empties c.tasks.
        lastDialog().findViewById(R.id.btnPositive).performClick();
        assertFalse(DotStart.windows().contains(bar.rootView));
        assertTrue(c.tasks.isEmpty());

        // a restart: nothing is left in memory but the database
        setUp();
        turnOnAccessibility();
        AutoClickStreamListActivity list = Robolectric.buildActivity(AutoClickStreamListActivity.class).setup().get();
        View row = waitForRow(list, "Morning");
        // One tap point and one swipe are listed as two points.
        assertEquals("2 points", ((TextView) row.findViewById(R.id.stream_info)).getText().toString());

        row.findViewById(R.id.stream_play).performClick();
        DotStart.idle(3000);
        assertTrue(DotStart.windows().contains(c.menuView.rootView));
        assertEquals(2, c.tasks.size());
        assertEquals(2, shadowOf(service).getGesturesDispatched().size());

        // delete: the row goes, and the script with it
        row.findViewById(R.id.stream_delete).performClick();
        // Deletion finishes asynchronously, so the list is re-checked up to 50 times, 100 ms of
        // simulated time apart, until the row is gone.
        for (int i = 0; i < 50 && findRow(list, "Morning") != null; i++) {
            DotStart.idle(100);
        }
        assertEquals(null, findRow(list, "Morning"));
        // The database must no longer hold a record named Morning after the delete.
        for (app.clicker.main.tools.autoclick.model.ClickAction record : AutoClickerDbHelper.getInstance().loadAll()) {
            assertFalse("Morning".equals(record.name));
        }
    }

    /**
     * On each call, lays the list out at a fixed 480×800 so that its children show the adapter's
     * latest data. Only rows that fit in that area can be found, and null means no match.
     */
    private static View findRow(AutoClickStreamListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.stream_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.stream_name)).getText())) {
                return row;
            }
        }
        return null;
    }

    /** The list loads on a background thread and shows on the main one. */
    private static View waitForRow(AutoClickStreamListActivity list, String name) {
        // Polls up to 50 times. Each time it sleeps 50 ms of wall clock for the background load,
        // then runs 10 ms of the main looper. That is about 3 s in all before the test fails.
        for (int i = 0; i < 50; i++) {
            View row = findRow(list, name);
            if (row != null) {
                return row;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            DotStart.idle(10);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Three cases. With no service, starting a run stops it at once and starts AccDialogActivity.
     * With the service refusing gestures, the run also ends in state 3. With click_skip_error on,
     * the run keeps going after 1000 ms, and a second lockIcon click stops it.
     */
    @Test
    public void aRefusedGestureStopsTheRunUnlessErrorsAreSkippedAndWithoutTheServiceTheGuideOpens() {
        FloatMenuView bar = openBar();
        AutoClickController c = AutoClickController.getInstance();
        bar.centerHorizontalIcon.performClick();
        bar.lockIcon.performClick();
        assertEquals(3, c.state);
        Intent guide = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(AccDialogActivity.class.getName(), guide.getComponent().getClassName());

        turnOnAccessibility();
        shadowOf(service).setCanDispatchGestures(false);
        bar.lockIcon.performClick();
        assertEquals(3, c.state);

        Settings2.setBoolean("click_skip_error", true);
        bar.lockIcon.performClick();
        DotStart.idle(1000);
        assertEquals(1, c.state);
        bar.lockIcon.performClick();
        assertEquals(3, c.state);
    }

    @Test
    public void settingsSaveWhatIsTypedAndResetShowsTheDefaults() {
        // A stored duration of 70 must show in the duration field when the screen opens.
        Settings2.setLong("click_click_dur", 70);
        ClickSettingsActivity screen = Robolectric.buildActivity(ClickSettingsActivity.class).setup().get();
        assertEquals("70", screen.clickDurationEdit.getText().toString());
        screen.frequencyEdit.setText("999");
        screen.skipErrorBox.setChecked(true);
        screen.findViewById(R.id.click_save).performClick();
        assertEquals(999, ClickSettings.getClickFrequency());
        assertTrue(ClickSettings.isSkipErrorEnabled());

        screen.findViewById(R.id.click_reset).performClick();
        // Reset asks first, so the alert's positive button is what restores the defaults. The
        // fields are expected to show them after a short idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DotStart.idle(10);

        assertEquals(String.valueOf(ClickDelays.DEFAULT), screen.frequencyEdit.getText().toString());
        assertEquals("5", screen.randomPixelEdit.getText().toString());
        assertEquals("200", screen.slideDurationEdit.getText().toString());
        assertEquals("50", screen.clickDurationEdit.getText().toString());
        assertFalse(screen.skipErrorBox.isChecked());
    }

    @Test
    public void settingsSaveTheOtherFieldsWhenOneIsEmpty() {
        ClickSettingsActivity screen = Robolectric.buildActivity(ClickSettingsActivity.class).setup().get();
        // With frequency left empty, the duration of 80 is still saved. The frequency field falls
        // back to the stored value and an "invalid number" toast is shown.
        screen.frequencyEdit.setText("");
        screen.clickDurationEdit.setText("80");
        screen.findViewById(R.id.click_save).performClick();
        assertEquals(80, ClickSettings.getClickDuration());
        assertEquals(String.valueOf(ClickSettings.getClickFrequency()), screen.frequencyEdit.getText().toString());
        assertEquals(screen.getString(R.string.autoclick_number_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensTheVideoAndTheBar() {
        AutoClickActivity help = Robolectric.buildActivity(AutoClickActivity.class).setup().get();
        help.findViewById(R.id.autoclick_video).performClick();
        // The video button starts an intent whose data uses the vnd.youtube scheme.
        assertEquals("vnd.youtube", shadowOf(help).getNextStartedActivity().getData().getScheme());

        // The dot is started before autoclick_start is clicked. The click must then show the bar
        // and finish the help screen.
        DotStart.start();
        help.findViewById(R.id.autoclick_start).performClick();
        assertTrue(DotStart.windows().contains(AutoClickController.getInstance().menuView.rootView));
        assertTrue(help.isFinishing());
    }

    @Test
    public void theBarLoadsASavedScriptFromItsSettings() {
        // A record saved straight to the database before the bar opens. It has one step at 30,40
        // and a repeat count of 4.
        app.clicker.main.tools.autoclick.model.ClickAction record = new app.clicker.main.tools.autoclick.model.ClickAction();
        record.id = "evening-id";
        record.name = "Evening";
        record.type = 3;
        record.repeatCount = 4;
        app.clicker.main.tools.autoclick.model.ClickStep step = new app.clicker.main.tools.autoclick.model.ClickStep();
        step.x = 30;
        step.y = 40;
        record.steps = java.util.Collections.singletonList(step);
        AutoClickerDbHelper.getInstance().save(record);
        FloatMenuView bar = openBar();
        AutoClickController c = AutoClickController.getInstance();
        bar.centerVerticalIcon.performClick();

        bar.eventIcon.performClick();
        View settings = lastDialog();
        settings.findViewById(android.R.id.content).findViewById(android.R.id.list).performClick();
        // The script picker is the window that has android:id/empty but no android:id/content, and
        // its third child is the list of script names.
        for (View w : DotStart.windows()) {
            if (w.findViewById(android.R.id.empty) != null && w.findViewById(android.R.id.content) == null) {
                ListView rows = (ListView) ((ViewGroup) w).getChildAt(2);
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    if ("Evening".equals(rows.getAdapter().getItem(i))) {
                        rows.performItemClick(null, i, i);
                    }
                }
            }
        }

        assertFalse(DotStart.windows().contains(settings));
        // Loading replaces the swipe added earlier: one tap point at the saved step's x, with the
        // record's name and repeat count copied into c.config.
        assertEquals(1, c.tasks.size());
        CounterBadge tap = (CounterBadge) c.tasks.get(0);
        assertTrue(DotStart.windows().contains(tap.countView));
        assertEquals(30, tap.params.x);
        assertEquals("Evening", c.config.title);
        assertEquals(4, c.config.count);
    }

    @Test
    public void aRunSetToStopAfterATimeRunsUntilThenAndStops() {
        turnOnAccessibility();
        FloatMenuView bar = openBar();
        AutoClickController c = AutoClickController.getInstance();
        bar.centerHorizontalIcon.performClick();
        bar.eventIcon.performClick();
        View settings = lastDialog();
        // button2 chooses stopping after a time, and the 2 typed into text1 is read as 2 s by the
        // checks below.
        settings.findViewById(android.R.id.button2).performClick();
        type(settings, android.R.id.text1, "2");
        settings.findViewById(R.id.btnPositive).performClick();

        bar.lockIcon.performClick();
        // At 1900 ms the run must still be going with more than two gestures sent. By 2100 ms it
        // must have stopped. In the following 2000 ms, at most one more gesture may be counted.
        DotStart.idle(1900);
        assertEquals(1, c.state);
        int sofar = shadowOf(service).getGesturesDispatched().size();
        assertTrue(sofar > 2);
        DotStart.idle(200);
        assertEquals(3, c.state);
        DotStart.idle(2000);
        assertTrue(shadowOf(service).getGesturesDispatched().size() <= sofar + 1);
    }

    @Test
    public void closingTheBarShowsTheRatingCardOnlyWhenItIsDue() throws Exception {
        // floatingGuide is cleared so that the first close can be checked for showing no rating
        // card.
        ScreenRecordUtils.floatingGuide = null;
        FloatMenuView bar = openBar();
        bar.compassIcon.performClick();
        DotStart.idle(500);
        assertFalse(DotStart.windows().contains(bar.rootView));
        assertEquals(null, ScreenRecordUtils.floatingGuide);

        // Raising long_click_cnt to 100 is what makes the rating card due for the second close.
        Settings2.setInt("long_click_cnt", 100);
        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart
        bar = openBar();
        bar.compassIcon.performClick();
        DotStart.idle(500);
        assertTrue(DotStart.windows().contains(ScreenRecordUtils.floatingGuide.rootView));
    }
}
