/*
 * Runs screen recording as one shared instance: it turns a stored screen-capture consent intent
 * into a media projection, picks a recorder, starts it, and on stop releases everything and shows
 * a window for the saved file. Requests enter through toggleRecording or requestScreenCapture. The
 * answers come back as event-bus events (CapReqEvent for consent, FilterState for permissions),
 * which lead to startRecording. The volatile recording flag is shared by the screen-off receiver,
 * the shake listener, the projection callback and stopRecording. Each state change is announced
 * with a RecordStateEvent.
 */
package app.screenrecord;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.view.View;

import com.beyondsw.lib.cap.screenshot.PermissionReqActivity;
import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.config.ConfigProvider;
import com.beyondsw.touchmaster.screenshot.CapReqActivity;
import com.beyondsw.touchmaster.screenshot.MicPermissionDlg;
import com.beyondsw.touchmaster.screenshot.ProjectionService;
import com.beyondsw.touchmaster.ui.FloatGuideActivity;
import com.ss.squarehome2.R;

import app.analytics.EventTracker;
import app.analytics.FirebaseTracker;
import app.analytics.GuideHelper;
import app.camera.CameraPreview;
import app.capture.popup.CaptureUtils;
import app.capture.popup.event.CapReqEvent;
import miveno.MiveNo;
import floatwindow.DeviceFlags;
import floatwindow.WindowTypes;
import app.media.ScreenRecordUtils;
import app.navbar.TouchDotController;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.recorder.CountdownOverlay;
import app.recorder.Recorder;
import app.recorder.RecorderCallback;
import app.recorder.config.AudioConfig;
import app.recorder.config.VideoConfig;
import app.recorder.error.RecorderException;
import app.recorder.system.SystemScreenRecorder;
import app.remoteconfig.RemoteConfig;
import app.resource.ids.PrefsBroadcaster;
import app.screen.IntentUtils;
import app.shake.ShakeDetector;
import app.ui.model.FilterState;
import dialog.config.DialogCallback;
import dialog.config.DialogClickListener;
import dialog.config.DialogConfig;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for shakes so a shake can end a recording. The constructor registers this object with
 * the event bus, a broadcast receiver and a content observer, and nothing in this class
 * unregisters them.
 */
public class ScreenRecordManager implements ShakeDetector.ShakeListener {

    public Handler mHandler;

    public VirtualDisplay virtualDisplay;

    public Recorder recordEngine;

    public PowerManager mPowerManager;

    public SensorManager mSensorManager;

    public ShakeDetector mShakeDetector;

    public Vibrator mVibrator;

    /**
     * Wall-clock milliseconds of the last shake heard while the screen was on. onShake compares
     * against it to ignore shakes closer together than 2000 ms.
     */
    public long mLastShakeTime;

    /**
     * The result window shown after a successful stop. The receiver dismisses and clears it when
     * the home or recents key closes system dialogs.
     */
    public ResultWindow savedRecord;

    public MediaProjectionManager mediaProjectionManager;

    /**
     * Replaced on every startRecording call; stopRecording stops it and sets it to null.
     */
    public MediaProjection projection;
    /**
     * Set true before the projection is acquired, so the failure path in startRecording can reach
     * stopRecording's cleanup. Cleared by stopRecording and by projectionCallback. It is volatile
     * so a write on one thread is seen by reads on others.
     */
    public volatile boolean recording;

    /**
     * Read once at construction and passed to every recorder that is created.
     */
    public int densityDpi;

    public static class SingletonHolder {

        /**
         * Built the first time SingletonHolder is touched, because Java runs a class's static
         * initialisers on its first use.
         */
        public static final ScreenRecordManager INSTANCE = new ScreenRecordManager();

    }

    /**
     * On screen off, it stops the shake detector, closes the dot menu, and stops recording unless
     * the continue-on-screen-off setting is on. On close-system-dialogs, only the reasons
     * "homekey" and "recentapps" dismiss the result window, and only "homekey" also closes the
     * menu. Screen-on and the hide action are registered but have no branch here.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MediaSessionCompat.logDebug("onReceive,action=" + action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                startShakeThread();
                TouchDotController.getInstance().closeMenu();
                if (recording && !ScreenRecordUtils.isContinueScreenOff()) {
                    stopRecording();
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    if ("homekey".equals(reason)) {
                        TouchDotController.getInstance().closeMenu();
                    }
                    if (savedRecord != null) {
                        savedRecord.dismiss();
                        savedRecord = null;
                    }
                }
            }
        }
    };

    public ContentObserver observer;

    /**
     * Runs on mHandler when the projection ends. It stops and releases a running recording
     * through stopRecording, then posts state 3.
     */
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            stopRecording();
            postStateEvent();
        }
    };

    /**
     * The observer is registered with notifyForDescendants set to true, so a change at any path
     * below CONTENT_URI reaches SettingsObserver. The shake detector exists only when the sensor
     * service is present, and its first threshold comes from the stored level, which defaults to
     * 2.
     */
    public ScreenRecordManager() {
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        if (DeviceFlags.isFloatWindowHideSupported()) {
            intentFilter.addAction("FLOAT_WINDOW_CHANGE_TO_HIDE");
        }
        getContext().registerReceiver(screenOffReceiver, intentFilter);
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = ConfigProvider.CONTENT_URI;
        if (observer == null) {
            observer = new SettingsObserver(this, new Handler(Looper.getMainLooper()));
        }
        resolver.registerContentObserver(uri, true, observer);
        mediaProjectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mHandler = new Handler(Looper.getMainLooper());
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        densityDpi = displayMetrics.densityDpi;
        mPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mShakeDetector = new ShakeDetector(this);
            int threshold = MediaSessionCompat.shakeThreshold(PrefsBroadcaster.prefs.getInt("shake_sensitivity", 2));
            mShakeDetector.setThreshold(threshold);
        }
    }

    /**
     * Always the application instance, so every service, receiver and window here is bound to the
     * app context rather than to an activity.
     */
    public final Context getContext() {
        return TouchApp.instance;
    }


    @Override
    public void onShake() {
        // When a power manager exists, shakes are ignored while the screen is off. Example: the
        // last shake was at 9000 ms and this one is at 10000 ms, so the delta is 1000, which is
        // not above 2000 and nothing stops. The timestamp still moves to 10000, so continuous
        // shaking keeps pushing the window forward.
        long delta = System.currentTimeMillis() - mLastShakeTime;
        MediaSessionCompat.logDebug("hearShake,interval = " + delta);
        if (mPowerManager == null || mPowerManager.isScreenOn()) {
            if (delta > 2000L) {
                if (recording) {
                    if (ScreenRecordUtils.isShakeStopSr()) {
                        stopRecording();
                    }
                }
            }
            mLastShakeTime = System.currentTimeMillis();
        }
    }

    /**
     * Only shake_sensitivity is handled. The level is mapped to a threshold the same way as in the
     * constructor.
     */
    public final void onSettingChanged(String key, Object value) {
        if ("shake_sensitivity".equals(key)) {
            // Values coming from the config URI are path segments, so they may arrive as strings
            int level = value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value));
            mShakeDetector.threshold = MediaSessionCompat.shakeThreshold(level);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startRecording(boolean perm) {
        Intent intent = MediaSessionCompat.captureConsent;
        // With no stored consent intent, the call logs an error and returns before any state
        // changes.
        if (intent == null) {
            EventTracker.logScreenRecordError("mpIntent_null", null);
            return;
        }
        // Any earlier projection is stopped first, so at most one projection is held at a time.
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        recording = true;
        try {
            projection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, intent);
        } catch (IllegalStateException e) {
            EventTracker.logScreenRecordError("illegal_ex", null);
            stopRecording();
            MediaSessionCompat.captureConsent = null;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestScreenCapture();
                }
            }, 300);
            return;
        }
        projection.registerCallback(projectionCallback, mHandler);
        TouchApp context = TouchApp.instance;
        Recorder recorder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A persisted random bucket in [0, 100) selects the system recorder when below the remote value
            int rvalue = Prefs.getInt("sr_mode_random", -1);
            if (rvalue == -1) {
                rvalue = new Random().nextInt(100);
                Settings2.setInt("sr_mode_random", rvalue);
            }
            if (rvalue < (int) RemoteConfig.getLong("sr_sysmode_random", 0L)) {
                TouchApp.instance.getAnalytics().setUserProperty("sr_kernal", "sys");
                VideoConfig videoConfig = ScreenRecordUtils.createVideoConfig();
                AudioConfig audioConfig = null;
                // Audio is added only when all three hold: perm is true, record-with-audio is on,
                // and the permission check passes. Otherwise the system recorder records video
                // only.
                if (perm && ScreenRecordUtils.isRecordWithAudio()) {
                    if (MediaSessionCompat.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        audioConfig = ScreenRecordUtils.createAudioConfig();
                    }
                }
                recorder = new SystemScreenRecorder(videoConfig, audioConfig, CaptureUtils.buildVideoPath(), densityDpi, projection);
            } else {
                TouchApp.instance.getAnalytics().setUserProperty("sr_kernal", "mediaCodec");
                recorder = ScreenRecordUtils.createRecorder(context, projection, densityDpi, perm);
            }
        } else {
            TouchApp.instance.getAnalytics().setUserProperty("sr_kernal", "mediaCodec");
            recorder = ScreenRecordUtils.createRecorder(context, projection, densityDpi, perm);
        }
        recordEngine = recorder;
        recordEngine.setCallback(new RecorderCallback() {
            @Override
            public void onStart() {
                MediaSessionCompat.logDebug("");
            }

            @Override
            public void onTick(long l) {
                MediaSessionCompat.logDebug("");
            }

            // A RecorderException opens the mic-permission dialog, posted through mHandler so it
            // is built on the main looper. Any other non-null error is only logged.
            @Override
            public void onError(Throwable throwable) {
                MediaSessionCompat.logDebug("");
                if (throwable instanceof RecorderException) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMicPermissionDialog();
                        }
                    });
                } else if (throwable != null) {
                    EventTracker.logScreenRecordError("onStop", throwable);
                }
            }
        });
        recordEngine.start();
        if (ScreenRecordUtils.isShakeStopSr()) {
            // The detector is started on a new thread, and only when shake-to-stop is on.
            // ShakeRunnable later stops it the same way.
            new Thread(new ShakeSensorRunnable(this)).start();
        }
        if (mVibrator == null) {
            mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator != null) {
            // A 60 ms vibration confirms the start. Any throwable is swallowed so a vibrator
            // failure cannot abort a recording that has already started.
            try {
                mVibrator.vibrate(60);
            } catch (Throwable ignore) {
            }
        }
        EventBus.getDefault().post(new RecordStateEvent(1));
    }

    /**
     * A counter of 0 starts the capture request at once. Any other value hides the dot and then
     * shows a countdown overlay, using the value as the overlay's mode.
     */
    public void toggleRecording() {
        int recordMode = ScreenRecordUtils.getRecordCounter();
        if (recordMode == 0) {
            this.requestScreenCapture();
        } else {
            TouchDotController.getInstance().hideDotThen(new FloatWindowRunnable(this, recordMode));
        }
    }

    public static class FloatWindowRunnable implements Runnable {
        public final ScreenRecordManager manager;
        public final int mode;

        public FloatWindowRunnable(ScreenRecordManager manager, int mode) {
            this.manager = manager;
            this.mode = mode;
        }

        @Override
        public void run() {
            // Without overlay permission, the guide activity opens and no countdown or recording
            // starts from here.
            if (WindowTypes.canDrawOverlays(manager.getContext())) {
                CountdownOverlay countdownOverlay = new CountdownOverlay(manager.getContext(), mode, new FloatCallback(this));
                View mView = countdownOverlay.view;
                // The view is added only when it has no parent, which prevents adding it twice.
                // Failures while adding or showing the first number are swallowed.
                if (mView.getParent() == null) {
                    try {
                        countdownOverlay.windowManager.addView(mView, countdownOverlay.layoutParams);
                        countdownOverlay.showNumber(countdownOverlay.count);
                    } catch (Throwable ignore) {
                    }
                }
            } else {
                IntentUtils.startActivitySafely(manager.getContext(), FloatGuideActivity.class);
            }
        }

        public static class FloatCallback implements CountdownOverlay.CountdownListener {
            public final FloatWindowRunnable owner;

            public FloatCallback(FloatWindowRunnable owner) {
                this.owner = owner;
            }
        }
    }

    /**
     * Read from the recorder, not from the projection field, so it is null whenever no recorder is
     * held.
     */
    public MediaProjection getProjection() {
        if (recordEngine == null) {
            return null;
        }
        return recordEngine.getMediaProjection();
    }

    public long getRecordDuration() {
        if (recordEngine == null) {
            return 0;
        }
        return recordEngine.getElapsedTime();
    }

    /**
     * True while a recorder exists and reports itself available. isActive, below, reports only the
     * recording flag.
     */
    public boolean isRecording() {
        return recordEngine != null && recordEngine.isAvailable();
    }

    /**
     * Reports recordEngine.isActive(). pauseRecording acts only when that is false and
     * resumeRecording only when it is true, so true here means the engine is paused.
     */
    public boolean isPaused() {
        return recordEngine != null && recordEngine.isActive();

    }

    public boolean isActive() {
        return recording;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapReqEvent(CapReqEvent event) {
        if (event.status == 2) {
            Intent intent = event.resultData;
            MediaSessionCompat.captureConsent = intent;
            if (intent != null) {
                requestPermissionsAndStart();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePermissionReqEvent(FilterState event) {
        if (event.position == 1) {
            Boolean param = event.flags.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (param != null && param) {
                if (ScreenRecordUtils.isRecordWithAudio()) {
                    param = event.flags.get(Manifest.permission.RECORD_AUDIO);
                    if (param == null || !param) {
                        MediaSessionCompat.toast(getContext(), R.string.cap_mic_denied);
                    }
                }
                startRecording(true);
            } else {
                EventTracker.logScreenRecordError("sd_permission_reject", null);
                MediaSessionCompat.toast(getContext(), R.string.sd_denied);
            }
        }
    }

    public final void postStateEvent() {
        EventBus.getDefault().post(new RecordStateEvent(3));
    }

    /**
     * Acts only on an available, not-yet-paused engine, and then posts state 2.
     */
    public void pauseRecording() {
        if (recordEngine != null && recordEngine.isAvailable()) {
            if (!recordEngine.isActive()) {
                recordEngine.pause();
                EventBus.getDefault().post(new RecordStateEvent(2));
            }
        }
    }

    /**
     * Asks only when a needed permission is missing: storage plus microphone when recording with
     * audio, otherwise storage alone. The answer returns through handlePermissionReqEvent, so the
     * early return leaves startRecording to that handler.
     */
    public final void requestPermissionsAndStart() {
        if (ScreenRecordUtils.isRecordWithAudio()) {
            if (!MediaSessionCompat.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !MediaSessionCompat.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                PermissionReqActivity.request(getContext(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                }, 1);
                return;
            }
        } else {
            if (!MediaSessionCompat.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionReqActivity.request(getContext(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
                return;
            }
        }
        startRecording(true);
    }

    /**
     * Acts only on an available, paused engine, and then posts state 1 again.
     */
    public void resumeRecording() {
        if (recordEngine != null && recordEngine.isAvailable()) {
            if (recordEngine.isActive()) {
                recordEngine.resume();
                EventBus.getDefault().post(new RecordStateEvent(1));
            }
        }
    }

    /**
     * A floating dialog is used when overlays are allowed and show() succeeds. Otherwise the
     * MicPermissionDlg activity opens instead.
     */
    public final void showMicPermissionDialog() {
        if (WindowTypes.canDrawOverlays(getContext())) {
            DialogConfig.Builder builder = DialogConfig.newBuilder();
            int titleResource = R.string.cap_mic_permission_title;
            int iconRes = R.drawable.ic_apps;
            int negative = R.string.cap_mic_permanently_denied_negative;
            int positive = R.string.cap_mic_permanently_denied_positive;
            int neutral = R.string.cap_mic_permanently_denied_neutral;
            builder.type = 4;
            builder.cancelable = false;
            builder.title = getResString(titleResource);
            builder.message = getResString(R.string.cap_mic_permanently_denied_msg);
            builder.iconRes = iconRes;
            builder.hasPositive = true;
            builder.hasNegative = true;
            builder.hasNeutral = true;
            builder.negativeText = getResString(negative);
            builder.positiveText = getResString(positive);
            builder.neutralText = getResString(neutral);
            builder.clickListener = new DialogClickListener() {
                @Override
                public void onConfirm(DialogCallback dialog, int which) {
                    // -1 and -2 are Android's positive and negative button codes. Positive opens
                    // permission settings; negative restarts recording without audio. Neutral does
                    // nothing in this listener.
                    if (which == -1) {
                        GuideHelper.openPermissionSettings(getContext());
                    } else if (which == -2) {
                        startRecording(false);
                    }
                }
            };
            DialogConfig config = builder.build();
            MiveNo dialogActivity = new MiveNo(getContext(), config);
            if (dialogActivity.show()) {
                FirebaseTracker.logEvent("micDlgShow", null);
                return;
            }
        }
        IntentUtils.startActivitySafely(getContext(), MicPermissionDlg.class);
    }

    public final String getResString(int stringId) {
        return getContext().getString(stringId);
    }


    /**
     * With no stored consent intent, it opens CapReqActivity and hides the dot 100 ms later; the
     * consent comes back as a type-2 CapReqEvent. A stored intent is reused: the projection's
     * foreground service starts with it and hands it back the same way.
     */
    public final void requestScreenCapture() {
        FirebaseTracker.logEvent("screenRecord", null);
        if (MediaSessionCompat.captureConsent == null) {
            CapReqActivity.start(getContext());
            mHandler.postDelayed(startCaptureRunnable, 100);
        } else {
            ProjectionService.start(getContext(), 2, MediaSessionCompat.captureConsent, null);
        }
    }

    public Runnable startCaptureRunnable = new Runnable() {
        @Override
        public void run() {
            TouchDotController.getInstance().hideDot();
        }
    };

    /**
     * Stops the detector on a new thread, the same work stopRecording does at its end.
     */
    public final void startShakeThread() {
        new Thread(new ShakeRunnable(this)).start();
    }

    public static class ShakeRunnable implements Runnable {
        public final ScreenRecordManager mScreenRecordManager;

        public ShakeRunnable(ScreenRecordManager mScreenRecordManager) {
            this.mScreenRecordManager = mScreenRecordManager;
        }

        @Override
        public void run() {
            ShakeDetector shakeDetector = mScreenRecordManager.mShakeDetector;
            if (shakeDetector != null) {
                shakeDetector.stop();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopRecording() {
        if (recording) {
            if (CameraPreview.instance != null) {
                CameraPreview.instance.dismiss();
            }
            if (recordEngine != null) {
                String str = recordEngine.getOutputPath();
                recordEngine.stop();
                recordEngine.release();
                recordEngine = null;
                // A null path is only logged: no result window is shown and the counter is not
                // incremented.
                if (str != null) {
                    EventBus.getDefault().post(new RecordPathEvent(str));
                    MediaSessionCompat.scanFile(getContext(), str);
                    try {
                        savedRecord = new ResultWindow(getContext(), str);
                        savedRecord.show();
                        FirebaseTracker.logEvent("screenRecord_success", null);
                    } catch (Throwable th) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MediaSessionCompat.toast(getContext(), R.string.record_video_saved);
                            }
                        });
                    }
                    Settings2.setInt("screenrecord_cnt", Prefs.getInt("screenrecord_cnt", 0) + 1);
                } else {
                    EventTracker.logScreenRecordError("dest_null", null);
                }
            }
            if (projection != null) {
                projection.stop();
                projection = null;
            }
            // The foreground service that held the projection is no longer needed.
            ProjectionService.stop(getContext());
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            // The flag is cleared only after the recorder, projection and display are released.
            // The shake detector is then stopped off the calling thread.
            recording = false;
            new Thread(new ShakeRunnable(this)).start();
        }

    }

}
