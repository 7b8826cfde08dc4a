/*
 * Robolectric tests that drive a screen recording from the floating dot: a tap opens the menu,
 * picking "Screen recording" runs a countdown that asks for capture consent through
 * CapReqActivity, the test returns a granted result, and the recorder starts once the projection's
 * foreground service is run by hand. The recording manager is a process-wide singleton, so setUp
 * clears what earlier tests left behind and tearDown stops any recording still running. Each test
 * then takes a recording from start to some end: the arc menu's stop, pause and tools, a shake,
 * screen-off, the system ending the projection, or the result window's play, share and delete.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.beyondsw.lib.cap.screenshot.PermissionReqActivity;
import com.beyondsw.touchmaster.screenrecord.SrPlayerWrapperActivity;
import com.beyondsw.touchmaster.screenshot.CapReqActivity;
import com.beyondsw.touchmaster.screenshot.ProjectionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.brush.BrushPanel;
import app.camera.CameraPreview;
import app.navbar.TouchDotController;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.quickpanel.ArcMenuPopup;
import app.recorder.RecorderImpl;
import app.screenrecord.ResultWindow;
import app.screenrecord.ScreenRecordManager;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * One instance for the whole process, shared by every test in this class and others, so its
     * receivers, sensor manager and fields outlive a single test.
     */
    private final ScreenRecordManager manager = ScreenRecordManager.SingletonHolder.INSTANCE;

    @Before
    public void setUp() {
        DotStart.freshProcess();
        MediaSessionCompat.captureConsent = null; // no consent or arc menu kept from an earlier test
        TouchDotController.getInstance().capturePanel = null;
        // Both permissions are granted so the usual path records at once without a permission
        // page; the microphone test revokes RECORD_AUDIO after this.
        shadowOf(DotStart.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Runs after every test, also after tests that stopped on their own, so no test hands an
        // active recording to the next.
        manager.stopRecording();
    }

    /**
     * The user picks recording in the menu, sees the countdown, says "Start now" to the system's
     * consent dialog, and the recorder starts.
     */
    private void consentFromMenu() throws Exception {
        DotStart.start();
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        DotStart.itemWithText(DotStart.menu().rootLayout, "Screen recording").performClick();
        // The countdown (3, 2, 1) ends by asking for the screen-capture consent. Animations end at
        // once here, so it runs through in this idle.
        DotStart.idle(500);
        // Takes the oldest activity started since the process was reset; it must be the consent
        // page, or the countdown did not end as expected.
        Intent capReq = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(CapReqActivity.class.getName(), capReq.getComponent().getClassName());
        // setup() takes the page through create, start and resume, where it asks the system for
        // consent with a start-for-result that the next line reads back.
        Activity consentPage = Robolectric.buildActivity(CapReqActivity.class, capReq).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(consentPage).getNextStartedActivityForResult();
        // The granted result goes back to the page as the answer to its own request, as if the
        // user tapped "Start now".
        shadowOf(consentPage).receiveResult(ask.intent, Activity.RESULT_OK, ScreenConsent.startNow());
        // After consent the app only starts the projection service; recording waits for that
        // service to run.
        runProjectionService();
    }

    /** The system runs the projection's foreground service that the app started. */
    private static void runProjectionService() {
        // Other services may have been started before it, so the loop discards queued start
        // requests until it reaches the projection service.
        Intent service = shadowOf(DotStart.app()).getNextStartedService();
        while (!ProjectionService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(DotStart.app()).getNextStartedService();
        }
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // for a first start.
        Robolectric.buildService(ProjectionService.class, service).create().startCommand(0, 1);
        DotStart.idle(100);
    }

    private void startFromMenu() throws Exception {
        consentFromMenu();
        assertTrue(manager.isActive());
        // Lets the recording run for 300 ms of real time before a test acts on it.
        Thread.sleep(300);
    }

    /** A tap on the dot while recording opens the arc menu beside it. */
    private ArcMenuPopup openArcMenu() throws Exception {
        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);
        // setUp clears this field, so a panel found here was made by this tap and not left by an
        // earlier test.
        ArcMenuPopup arc = TouchDotController.getInstance().capturePanel;
        assertTrue(DotStart.windows().contains(arc.view));
        return arc;
    }

    @Test
    public void menuPickCountsDownRecordsAndStopsIntoAFileWithResultWindow() throws Exception {
        startFromMenu();
        // Read before stopping: the projection-ending test shows recordEngine can be null after a
        // stop, so the path cannot be fetched afterwards.
        String path = manager.recordEngine.getOutputPath();

        openArcMenu().stopButton.performClick();
        DotStart.idle(500);

        assertFalse(manager.isActive());
        assertTrue(new File(path).length() > 0);
        // The counter starts from nothing in a fresh process, so 1 means this stop counted exactly
        // one recording.
        assertEquals(1, Prefs.getInt("screenrecord_cnt", 0));
        View result = manager.savedRecord.rootView;
        assertTrue(DotStart.windows().contains(result));
        // Play opens the player with the recorded file's path and closes the result window, as the
        // next three checks show.
        result.findViewById(com.beyondsw.touchmaster.R.id.layoutPlay).performClick();
        Intent play = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(SrPlayerWrapperActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("path"));
        assertFalse(DotStart.windows().contains(result));
    }

    /** With the consent kept, the next recording starts only once the projection's foreground service runs. */
    @Test
    public void secondRecordingRunsUnderTheProjectionService() throws Exception {
        startFromMenu();
        openArcMenu().stopButton.performClick();
        DotStart.idle(500);
        // Waits out the dot's tap debounce from the arc-menu tap before tapping again.
        Thread.sleep(600);
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        DotStart.itemWithText(DotStart.menu().rootLayout, "Screen recording").performClick();
        DotStart.idle(500);
        // Consent is kept from the first recording, so no consent page comes, yet nothing records
        // until the service below runs.
        assertFalse(manager.isActive());

        runProjectionService();
        assertTrue(manager.isActive());
    }

    @Test
    public void playerTurnsWithTheDevice() throws Exception {
        SensorManager sensors = (SensorManager) DotStart.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the recording starts so the player's sensor manager, taken from the app,
        // lists an accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        startFromMenu();
        openArcMenu().stopButton.performClick();
        DotStart.idle(500);
        manager.savedRecord.rootView.findViewById(com.beyondsw.touchmaster.R.id.layoutPlay).performClick();
        Intent play = shadowOf(DotStart.app()).getNextStartedActivity();
        // The consent page was started earlier in the same queue, so older activities are skipped
        // until the player's.
        while (!SrPlayerWrapperActivity.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(DotStart.app()).getNextStartedActivity();
        }
        SrPlayerWrapperActivity player = Robolectric.buildActivity(SrPlayerWrapperActivity.class, play).setup().get();

        // the device is turned on its side: gravity along x
        SensorManager playerSensors = player.rotationHost.sensorManager;
        // Ten readings with gravity (9.8 m/s²) wholly on x, time-stamped in nanoseconds 20 ms
        // apart: 1.00 s, 1.02 s, up to 1.18 s.
        for (int i = 0; i < 10; i++) {
            shadowOf(playerSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{9.8f, 0, 0})
                    .setTimestamp(1_000_000_000L + i * 20_000_000L).build());
        }

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void withoutTheMicrophoneItAsksAndRecordsWithoutSound() throws Exception {
        // Overrides the grant from setUp, so consent alone no longer starts the recorder.
        shadowOf(DotStart.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        consentFromMenu();
        assertFalse(manager.isActive());
        Intent ask = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(PermissionReqActivity.class.getName(), ask.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PermissionReqActivity.class, ask).setup().get();
        // The result array below assumes the page asked for storage first and the microphone
        // second.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;

        // the user allows storage and refuses the microphone
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        DotStart.idle(100);

        // The denial is told to the user with the app's own string, and recording still goes on.
        assertEquals(DotStart.app().getString(com.beyondsw.touchmaster.R.string.cap_mic_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isActive());
        // No audio configuration means the engine records video only.
        assertNull(((RecorderImpl) manager.recordEngine).engine.audioConfig);
    }

    @Test
    public void arcMenuPausesAndResumes() throws Exception {
        startFromMenu();
        ArcMenuPopup arc = openArcMenu();

        // The same button pauses and resumes; the dot's state follows, 3 while paused and 2 again
        // once resumed.
        arc.playButton.performClick();
        DotStart.idle(100);
        assertTrue(manager.isPaused());
        assertEquals(3, DotStart.dot().state);

        arc.playButton.performClick();
        DotStart.idle(100);
        assertFalse(manager.isPaused());
        assertEquals(2, DotStart.dot().state);
        assertTrue(manager.isActive());
    }

    @Test
    public void shakeStopsTheRecording() throws Exception {
        // Set before the start, since the shake detector is checked for as the recording starts.
        Settings2.setBoolean("shake_stop_sr", true);
        SensorManager sensors = manager.mSensorManager;
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startFromMenu();
        // Polls up to 50 times 20 ms, about one second, for the detector to be listening; on
        // timeout the loop ends and the later asserts fail.
        for (int i = 0; i < 50 && !shadowOf(sensors).hasListener(manager.mShakeDetector); i++) {
            Thread.sleep(20);
        }

        // Each reading has magnitude √(3·20²) ≈ 34.6 m/s², far above gravity, and they arrive 50
        // ms apart in nanosecond timestamps.
        for (int i = 0; i < 10; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20, 20, 20})
                    .setTimestamp(i * 50_000_000L).build());
        }
        DotStart.idle(100);

        assertFalse(manager.isActive());
        // Stopping by shake also opens the result window, which the broadcast below must close.
        View result = manager.savedRecord.rootView;
        assertTrue(DotStart.windows().contains(result));

        // The Home key closes system dialogs, and the result window with them. The manager
        // registered its receiver once, with the application of the first test that made it, so
        // the broadcast is handed to that receiver here.
        manager.screenOffReceiver.onReceive(DotStart.app(),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        DotStart.idle(100);
        assertFalse(DotStart.windows().contains(result));
    }

    @Test
    public void screenOffStopsTheRecordingUnlessSetToContinue() throws Exception {
        // With the setting on, screen-off is ignored and the recording goes on.
        Settings2.setBoolean("sr_continue_screenoff", true);
        startFromMenu();
        // handed to the receiver the manager registered at its start (see shakeStopsTheRecording)
        manager.screenOffReceiver.onReceive(DotStart.app(), new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(manager.isActive());

        // The same broadcast now stops the recording, so the setting is read at each screen-off
        // rather than once at start.
        Settings2.setBoolean("sr_continue_screenoff", false);
        manager.screenOffReceiver.onReceive(DotStart.app(), new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(manager.isActive());
    }

    @Test
    public void endingTheProjectionFromTheSystemSavesTheRecording() throws Exception {
        startFromMenu();
        String path = manager.recordEngine.getOutputPath();

        // The user ends the capture from the system's cast notification: the projection calls back.
        manager.projectionCallback.onStop();
        DotStart.idle(500);

        assertFalse(manager.isActive());
        // The engine is released on this path, which is why the path was read beforehand.
        assertNull(manager.recordEngine);
        assertTrue(new File(path).length() > 0);
        assertTrue(DotStart.windows().contains(manager.savedRecord.rootView));
    }

    @Test
    public void resultWindowOpensTheShareGridAndDeletesTheFile() throws Exception {
        startFromMenu();
        String path = manager.recordEngine.getOutputPath();
        openArcMenu().stopButton.performClick();
        DotStart.idle(500);
        ResultWindow window = manager.savedRecord;

        // The edit button swaps the result window's content for the share grid, titled "Share".
        window.rootView.findViewById(com.beyondsw.touchmaster.R.id.layoutEdit).performClick();
        DotStart.idle(500);
        assertEquals("Share", window.titleView.getText().toString());
        assertEquals(View.VISIBLE, window.contentView.getVisibility());

        // The delete button removes the file and closes the window in one click.
        window.rootView.findViewById(com.beyondsw.touchmaster.R.id.layoutDrawer).performClick();
        assertFalse(new File(path).exists());
        assertFalse(DotStart.windows().contains(window.rootView));
    }

    @Test
    public void resultWindowSharesTheVideoToThePickedApp() throws Exception {
        android.content.pm.ResolveInfo target = new android.content.pm.ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.clips";
        target.activityInfo.name = "org.clips.Share";
        target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "org.clips";
        shadowOf(DotStart.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), target);
        startFromMenu();
        openArcMenu().stopButton.performClick();
        DotStart.idle(500);
        ResultWindow window = manager.savedRecord;
        window.rootView.findViewById(com.beyondsw.touchmaster.R.id.layoutEdit).performClick();
        DotStart.idle(500);

        // The apps pager's first child is the first page's grid.
        android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup)
                window.rootView.findViewById(com.beyondsw.touchmaster.R.id.pagerApps)).getChildAt(0);
        // Clicking the first item shares to the registered app.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent sent = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        assertEquals("org.clips", sent.getComponent().getPackageName());
        // The video goes as the stream extra, and the window closes after sharing.
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(DotStart.windows().contains(window.rootView));
    }

    @Test
    public void brushFromArcMenuDrawsAndUndoes() throws Exception {
        startFromMenu();
        // On the arc menu this button opens the brush panel as its own window.
        openArcMenu().settingsButton.performClick();
        DotStart.idle(100);
        BrushPanel brush = BrushPanel.instance;
        assertTrue(DotStart.windows().contains(brush.view));

        long t = SystemClock.uptimeMillis();
        // One stroke: down at (10, 10), a move and up at (80, 90), 20 ms apart, all on one down
        // time.
        brush.palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        brush.palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 90, 0));
        brush.palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 80, 90, 0));
        // A finished stroke can be undone and, with nothing undone yet, not redone.
        assertTrue(brush.undoButton.isEnabled());
        assertFalse(brush.redoButton.isEnabled());

        // Undoing the only stroke leaves nothing to undo and one stroke to redo.
        brush.undoButton.performClick();
        assertFalse(brush.palette.canUndo());
        assertFalse(brush.undoButton.isEnabled());
        assertTrue(brush.redoButton.isEnabled());

        // its capture button starts a screenshot through the recording's projection, and the
        // toolbar gets out of the picture while the drawing stays
        brush.view.findViewById(0x7f0801be).performClick();
        DotStart.idle(500);
        // Alpha must be exactly 0: the delta is 0.
        assertEquals(0f, brush.toolbar.getAlpha(), 0f);
        assertTrue(DotStart.windows().contains(brush.view));
    }

    @Test
    public void cameraFromArcMenuPreviewsTheFrontCameraUntilTheRecordingStops() throws Exception {
        // Camera 0 faces back and camera 1 faces front, so opening id 1 later proves the front
        // camera was chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        startFromMenu();
        openArcMenu().fontButton.performClick();
        DotStart.idle(100);
        CameraPreview preview = CameraPreview.instance;
        assertTrue(DotStart.windows().contains(preview.view));

        // the device creates the preview's surface
        ShadowSurfaceView surface = Shadow.extract(preview.view);
        // The preview opens its camera only once its surface exists, so each registered callback
        // is told of creation as the device would.
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getFakeSurfaceHolder());
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(preview.camera).isPreviewing());

        // Stopping the recording also closes the preview window and clears its static instance.
        manager.stopRecording();
        assertFalse(DotStart.windows().contains(preview.view));
        assertNull(CameraPreview.instance);
    }
}
