/*
 * Drives a floating music-control page for one chosen player app. That player is either this app's
 * own MediaPlaybackService, reached through a MediaBrowser, or another package whose active media
 * session is found through MediaSessionManager. Both paths end in the shared mediaController
 * field, which the buttons, the seek bar and the track labels all act through; when no controller
 * exists, playback falls back to broadcast media-button intents. Window and page lifecycle
 * callbacks connect the browser, register the session and EventBus listeners, and start or stop a
 * self-rescheduling handler message 1 that redraws progress. Missing storage permission or
 * notification access is routed to a guide screen through TouchDotController.hideMenu before any
 * playback command runs.
 */
package app.media;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.R;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.beyondsw.lib.cap.screenshot.PermissionReqActivity;
import com.beyondsw.touchmaster.music.MediaPlaybackService;
import com.beyondsw.touchmaster.music.MediaPlaybackService.RepeatMode;
import com.beyondsw.touchmaster.service.BeyondNotificationListener;

import app.resource.ids.WeakHandler;
import floatwindow.DeviceFlags;
import app.quickpanel.EmptyStub;
import app.quickpanel.Page;
import app.quickpanel.VolumeWizardView;
import app.navbar.TouchDotController;
import app.analytics.FirebaseTracker;
import app.boost.labels.OverlayPermission;
import common.placeholder.NcConnectEvent;
import common.placeholder.NcDisconnectEvent;
import app.core.touch.media.duration.DurationFormatter;
import app.capture.popup.CaptureUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPage extends Page implements Handler.Callback, View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, MediaSessionManager.OnActiveSessionsChangedListener {
    public ViewAnimator animator;
    public Handler handler;
    public View volumeView;
    public AudioManager audioManager;
    public ComponentName listenerComponent;
    public MediaSessionManager sessionManager;
    public TextView titleView;
    public TextView artistView;
    /**
     * Package of the player being controlled; when it equals MusicAppSettings.appPackage,
     * isBuiltInPlayer is true and the MediaBrowser path is used instead of the session list.
     */
    public String targetPackage;
    /**
     * Null whenever no matching session or browser connection is known; most commands check it and
     * either do nothing or fall back to broadcasts.
     */
    public MediaController mediaController;
    public MediaBrowser mediaBrowser;
    /**
     * Shown in titleView whenever there is no controller, no metadata or an empty track title.
     */
    public String defaultTitle;
    public SeekBar progressBar;
    public TextView durationView;
    public TextView positionView;
    /**
     * elapsedRealtime of the last seek sent from the bar; onProgressChanged spaces seeks at least
     * 250 ms apart using it.
     */
    public long lastSeekTime;
    public boolean seeking = false;
    public ImageView playButton;
    public ImageView modeButton;
    public ImageView hintButton;
    public ImageView appIconView;
    public View topArea;

    public MediaPage(Context cxt) {
        super(cxt);
        animator = (ViewAnimator) LayoutInflater.from(context).inflate(R.layout.lchooser_sub_music, null);
        animator.setAnimateFirstView(true);
        animator.setInAnimation(context, com.ss.squarehome2.R.anim.exit_to_top_no_fade_half);
        animator.setOutAnimation(context, com.ss.squarehome2.R.anim.fade_in);

        topArea = animator.findViewById(R.id.top);

        playButton = (ImageView) animator.findViewById(R.id.btn_play_pause);
        playButton.setOnClickListener(this);

        modeButton = (ImageView) animator.findViewById(R.id.right);
        modeButton.setOnClickListener(this);

        View b = animator.findViewById(R.id.btn_prev);
        b.setOnClickListener(this);

        b = animator.findViewById(R.id.btn_next);
        b.setOnClickListener(this);

        b = animator.findViewById(R.id.right_container);
        b.setOnClickListener(this);

        b = animator.findViewById(android.R.id.list);
        b.setOnClickListener(this);

        hintButton = (ImageView) animator.findViewById(android.R.id.hint);
        hintButton.setOnClickListener(this);

        b = animator.findViewById(R.id.btn_volume);
        b.setOnClickListener(this);
        // The volume button is made invisible rather than gone, so it keeps its layout space; this
        // applies only on restricted devices running API 21 exactly.
        if (DeviceFlags.isRestrictedDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            b.setVisibility(View.INVISIBLE);
        } else {
            b.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) animator.findViewById(android.R.id.title);
        artistView = (TextView) animator.findViewById(android.R.id.summary);
        appIconView = (ImageView) animator.findViewById(android.R.id.icon);
        appIconView.setOnClickListener(this);
        appIconView.setOnLongClickListener(this);

        targetPackage = MusicAppSettings.getMusicApp();

        progressBar = (SeekBar) animator.findViewById(android.R.id.progress);
        // Progress is kept in per-mille of the track, so 125 means 12.5 % of the duration;
        // computeProgressDelay and onProgressChanged both convert with this 1000 scale.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(this);

        durationView = (TextView) animator.findViewById(R.id.duration);
        positionView = (TextView) animator.findViewById(com.ss.colorpicker.R.id.layoutArgb);

        // The handler runs on the main looper, so handleMessage may update views directly.
        handler = new WeakHandler<Handler.Callback>(this, Looper.getMainLooper());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        sessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Passed to getActiveSessions and to the session-change listener; Android returns other
        // apps' sessions only while this notification listener component has notification access,
        // hence the try/catch blocks around those calls.
        listenerComponent = new ComponentName(context, BeyondNotificationListener.class);

        // Only created here; it is connected later in onWindowAdd, on a play click or when the
        // built-in player is selected.
        mediaBrowser = new MediaBrowser(context,
                new ComponentName(context, MediaPlaybackService.class),
                browserCallback,
                null);
        if (isBuiltInPlayer()) {
            defaultTitle = context.getString(R.string.lcs_music_title);
            titleView.setText(defaultTitle);
            appIconView.setImageResource(com.ss.squarehome2.R.drawable.ic_key_pref);
            modeButton.setVisibility(View.VISIBLE);
        } else {
            modeButton.setVisibility(View.INVISIBLE);
            boolean installed;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info;
            // A missing package throws NameNotFoundException, which is turned into null and
            // treated as not installed.
            try {
                info = packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
            if (info != null) {
                installed = true;
                defaultTitle = info.loadLabel(packageManager).toString();
            } else {
                installed = false;
            }
            if (installed) {
                titleView.setText(defaultTitle);
                artistView.setText("");
                com.bumptech.glide.Glide.with(context)
                        .load("appicon://" + targetPackage)
                        .into(appIconView);
                // Sessions are looked up only for an installed external player; the built-in
                // player gets its controller from browserCallback.onConnected instead.
                refreshSessions();
            } else {
                // An uninstalled default player is replaced by the built-in one, so the page never
                // points at a package that cannot be resolved.
                targetPackage = MusicAppSettings.appPackage;
                appIconView.setImageResource(com.ss.squarehome2.R.drawable.ic_key_pref);
                defaultTitle = context.getString(R.string.lcs_music_title);
                titleView.setText(defaultTitle);
                modeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public Context getAppContext() {
        return context;
    }

    public final boolean isBuiltInPlayer() {
        return MusicAppSettings.appPackage.equals(targetPackage);
    }

    @Override
    public View getView() {
        return animator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The hint button leads to whichever requirement the current mode lacks: storage
            // permission for the built-in player, notification access for an external one.
            case android.R.id.hint:
                if (isBuiltInPlayer()) {
                    TouchDotController.getInstance().hideMenu(new Runnable() {
                        @Override
                        public void run() {
                            PermissionReqActivity.request(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }
                    });
                } else {
                    TouchDotController.getInstance().hideMenu(new Runnable() {
                        @Override
                        public void run() {
                            showNotificationGuide();
                        }
                    });
                }
                FirebaseTracker.logEvent("musicWinClickWarning", null);
                break;
            case R.id.btn_play_pause: {
                // ensurePermissions returns true when it has already redirected the user to a
                // permission or guide screen; in that case no playback command is sent.
                if (!ensurePermissions()) {
                    MediaController controller = mediaController;
                    if (controller != null) {
                        // Only STATE_PLAYING counts as playing here, so a buffering player
                        // receives a play key rather than pause.
                        if (controller.getPlaybackState() != null
                                && controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PAUSE);
                            String msg = "dispatchMediaKey pause, isPlaying=" + isPlaying();
                            if ("com.tencent.ibg.joox".equals(targetPackage)) {
                                // For this one package the play icon is reset right after pausing
                                // rather than waiting for a playback-state callback.
                                playButton.setImageResource(com.ss.squarehome2.R.drawable.ic_home);
                            }
                        } else {
                            sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PLAY);
                        }
                    } else if (isBuiltInPlayer()) {
                        try {
                            // A browser that is connected but has no controller is disconnected
                            // and reconnected so that onConnected runs again and builds
                            // mediaController.
                            if (mediaBrowser.isConnected()) {
                                if (mediaController == null) {
                                    mediaBrowser.disconnect();
                                    mediaBrowser.connect();
                                }
                            } else {
                                mediaBrowser.connect();
                            }
                        } catch (Throwable ignore) {
                        }
                    } else {
                        if ("com.musicplayer.playermusic".equals(targetPackage)) {
                            MediaSessionCompat.toast(context, com.ss.squarehome2.R.string.music_open_player_first);
                        } else {
                            // With no session to talk to, a down/up pair of MEDIA_PLAY key events
                            // is broadcast directly to the target package.
                            Intent targetIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                            targetIntent.setPackage(targetPackage);
                            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach a player that
                            // is in the stopped state and would otherwise be skipped.
                            targetIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            long eventtime = SystemClock.uptimeMillis();
                            KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                            KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
                                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                            targetIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                            context.sendBroadcast(targetIntent);
                            // putExtra replaces the down event under the same key, so the second
                            // broadcast carries only the up event.
                            targetIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                            context.sendBroadcast(targetIntent);
                        }
                    }
                }
                // The analytics event is logged on every click, even when ensurePermissions
                // redirected.
                Bundle bundle = new Bundle();
                bundle.putString("app", MediaSessionCompat.valueText(MusicAppSettings.getMusicApp()));
                FirebaseTracker.logEvent("musicWinClickPlay", bundle);
                break;
            }
            case R.id.btn_prev:
                skipToPrevious2();
                FirebaseTracker.logEvent("musicWinClickPrev", null);
                break;
            case R.id.btn_next:
                skipToNext2();
                FirebaseTracker.logEvent("musicWinClickNext", null);
                break;
            case R.id.btn_volume:
                if (OverlayPermission.isGranted(context)) {
                    // The volume panel is built and added to the animator only once; while
                    // volumeView is non-null, later clicks add nothing.
                    if (volumeView == null) {
                        VolumeWizardView volumeWizardView = new VolumeWizardView(context);
                        volumeView = volumeWizardView.contentView;
                        volumeWizardView.listener = new ScreenRecordPermissionCallback(this, volumeWizardView);
                        if (volumeWizardView.listener != null) {
                            volumeWizardView.passwordToggle.setImageResource(com.ss.squarehome2.R.drawable.ic_icon);
                            ((ScreenRecordPermissionCallback) volumeWizardView.listener).isEnabled();
                            volumeWizardView.streamLabel.setAlpha(1F);
                            volumeWizardView.streamLabel.setEnabled(true);
                        }
                        animator.addView(volumeView);
                        animator.setDisplayedChild(animator.indexOfChild(volumeView));
                        volumeWizardView.onAttach();
                    }
                } else {
                    // Without overlay permission no panel is built; the menu is hidden and
                    // SilentPerGuideLauncher runs instead.
                    TouchDotController.getInstance().hideMenu(new SilentPerGuideLauncher(this));
                }
                FirebaseTracker.logEvent("musicWinClickVolume", null);
                break;
            case android.R.id.list:
                TouchDotController.getInstance().hideMenu(new MediaAppsRefreshTask(this));
                FirebaseTracker.logEvent("musicWinClickAppList", null);
                break;
            case R.id.right: {
                // Cycle to the next repeat mode
                RepeatMode newMode = null;
                if (mediaController != null) {
                    Bundle extra = mediaController.getExtras();
                    if (extra != null) {
                        // Reads the current mode as an ordinal from the controller extras and
                        // cycles NONE to ALL to ONE and back to NONE.
                        switch (RepeatMode.values()[extra.getInt("REPEAT_MODE")]) {
                            case NONE:
                                newMode = RepeatMode.ALL;
                                break;
                            case ALL:
                                newMode = RepeatMode.ONE;
                                break;
                            case ONE:
                                newMode = RepeatMode.NONE;
                                break;
                        }
                    }
                }

                if (mediaController != null && newMode != null) {
                    Bundle args = new Bundle();
                    args.putInt("REPEAT_MODE", newMode.ordinal());
                    // The chosen mode is sent to the session as an ordinal under the same
                    // REPEAT_MODE key that onExtrasChanged later reads back.
                    mediaController.getTransportControls().sendCustomAction("CMD_PAUSE", args);
                }
                FirebaseTracker.logEvent("musicWinClickMode", null);
                break;
            }
            case android.R.id.icon:
            case R.id.right_container: {
                // Both the app icon and the right container open the player: the built-in playlist
                // through ScreenRecordUtils, or the external app's launch intent when the package
                // has one.
                TouchDotController.getInstance().hideMenu(new Runnable() {
                    @Override
                    public void run() {
                        if (isBuiltInPlayer()) {
                            ScreenRecordUtils.launchPlayListIfReady(context);
                        } else {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
                            if (intent != null) {
                                CaptureUtils.startActivitySafely(context, intent);
                            }
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("app", MediaSessionCompat.valueText(MusicAppSettings.getMusicApp()));
                FirebaseTracker.logEvent("musicWinClickAppIcon", bundle);
                break;
            }
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Stops the progress loop; removing message 1 is enough, because each run only reschedules
        // itself.
        handler.removeMessages(1);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        EventBus.getDefault().post(new EmptyStub());
        // The loop runs only when both the page and the window are visible; onWindowShow checks
        // the same pair from the other side.
        if (windowShown && isPlaying()) {
            // Any queued message 1 is removed first; otherwise two self-rescheduling chains would
            // run at once and double the update rate.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
        FirebaseTracker.logEvent("musicPageShow", null);
    }

    @Override
    public void onWindowAdd() {
        super.onWindowAdd();
        // Registers for the EventBus subscribers below; onWindowRemove unregisters, so add and
        // remove calls must stay paired.
        EventBus.getDefault().register(this);
        if (isBuiltInPlayer()) {
            try {
                if (!mediaBrowser.isConnected()) {
                    mediaBrowser.connect();
                }
            } catch (Throwable e) {
            }
        }
        if (sessionManager != null) {
            try {
                // Session changes are then delivered to onActiveSessionsChanged; the call can fail
                // without notification access, which is ignored here.
                sessionManager.addOnActiveSessionsChangedListener(this, listenerComponent);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onWindowHide() {
        super.onWindowHide();
        handler.removeMessages(1);
    }

    @Override
    public void onWindowRemove() {
        super.onWindowRemove();
        // Tears down what onWindowAdd set up: EventBus registration, browser connection and
        // session listener.
        EventBus.getDefault().unregister(this);
        dropController();
        try {
            if (mediaBrowser.isConnected()) {
                mediaBrowser.disconnect();
            }
        } catch (Throwable e) {
        }
        if (sessionManager != null) {
            try {
                sessionManager.removeOnActiveSessionsChangedListener(this);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onWindowShow() {
        super.onWindowShow();
        if (shown && isPlaying()) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            FirebaseTracker.logEvent("musicPageShow", null);
        }
        // Covers notification access granted while the window was hidden: an external player with
        // no controller gets a fresh session lookup.
        if (!isBuiltInPlayer() && mediaController == null && BeyondNotificationListener.isEnabled(context)) {
            refreshSessions();
        }
        updateHintVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNcConnectEvent(NcConnectEvent event) {
        // When the notification listener connects, the session listener is registered again and an
        // external player's session is looked up again.
        if (sessionManager != null) {
            if (sessionManager != null) {
                try {
                    sessionManager.addOnActiveSessionsChangedListener(this, listenerComponent);
                } catch (Throwable e) {
                }
            }
            if (!isBuiltInPlayer()) {
                refreshSessions();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNcDisConnectEvent(NcDisconnectEvent event) {
        if (sessionManager != null) {
            try {
                sessionManager.removeOnActiveSessionsChangedListener(this);
            } catch (Throwable e) {
            }
        }
    }

    @Subscribe
    public void handleMusicEvent(IntValue value) {
        // A value of 2 skips forward; any other value skips back.
        if (value.value == 2) {
            skipToNext2();
        } else {
            skipToPrevious2();
        }
    }

    /**
     * Returns true when it started a redirect (storage permission request for the built-in player,
     * notification guide for an external one) and the caller should stop; returns false when the
     * requirement for the current mode is already met.
     */
    public final boolean ensurePermissions() {
        if (isBuiltInPlayer() && !MediaSessionCompat.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            TouchDotController.getInstance().hideMenu(new Runnable() {
                @Override
                public void run() {
                    PermissionReqActivity.request(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
            });
            return true;
        } else if (!isBuiltInPlayer() && !BeyondNotificationListener.isEnabled(context)) {
            TouchDotController.getInstance().hideMenu(new OpenNotificationGuide(this));
            return true;
        }
        return false;
    }

    /** Stops listening to the current player's session, if any, and forgets it. */
    private void dropController() {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaCallback);
            mediaController = null;
        }
    }

    @Subscribe
    public void handleMediaAppSelectedEvent(AppEntry app) {
        // The old controller is dropped first so that no command reaches the previous player
        // before the new session is found.
        dropController();
        targetPackage = app.packageName;
        if (isBuiltInPlayer()) {
            modeButton.setVisibility(View.VISIBLE);

            defaultTitle = context.getString(R.string.lcs_music_title);
            appIconView.setImageResource(com.ss.squarehome2.R.drawable.ic_large);
            // For the built-in player the controller arrives through browserCallback.onConnected,
            // not through refreshSessions.
            if (!mediaBrowser.isConnected()) {
                try {
                    mediaBrowser.connect();
                } catch (Throwable e) {
                }
            }
        } else {
            modeButton.setVisibility(View.INVISIBLE);
            ResolveInfo info = app.resolveInfo;
            if (info != null) {
                com.bumptech.glide.Glide.with(context)
                        .load(info)
                        .into(appIconView);
            }
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
                // If the label lookup fails, defaultTitle keeps the previous player's label.
                if (appInfo != null) {
                    defaultTitle = appInfo.loadLabel(packageManager).toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        updateHintVisibility();
        titleView.setText(defaultTitle);
        artistView.setText("");
        // Picks up the new player's session if one is already active; otherwise the labels reset
        // to defaultTitle.
        refreshSessions();
    }

    // Message 1 refreshes the progress and reschedules itself
    @Override
    public boolean handleMessage(Message msg) {
        // Each run redraws progress and then posts itself again after the delay that
        // computeProgressDelay returns, so the chain continues until message 1 is removed.
        if (msg.what == 1) {
            long delay = computeProgressDelay();
            handler.sendEmptyMessageDelayed(1, delay);
        }
        return true;
    }

    public final void skipToNext2() {
        // Skips need both met permissions and a controller; the built-in session takes transport
        // controls, while external players get a media key, which more players handle.
        if (!ensurePermissions() && mediaController != null) {
            if (isBuiltInPlayer()) {
                mediaController.getTransportControls().skipToNext();
            } else {
                sendMediaKey(mediaController, KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }

    public final void skipToPrevious2() {
        if (!ensurePermissions() && mediaController != null) {
            if (isBuiltInPlayer()) {
                mediaController.getTransportControls().skipToPrevious();
            } else {
                sendMediaKey(mediaController, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }
    }

    public final void showNotificationGuide() {
        TouchDotController.getInstance().hideMenu(new OpenNotificationGuide(this));
    }

    /**
     * Sends a down and an up event with the same timestamp as one key press, preferring the
     * controller and otherwise dispatching through AudioManager to whichever session the system
     * routes keys to.
     */
    public final void sendMediaKey(MediaController controller, int key) {
        long eventTime = SystemClock.uptimeMillis();

        KeyEvent downEvent = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, key, 0);
        KeyEvent upEvent = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_UP, key, 0);
        if (controller != null) {
            controller.dispatchMediaButtonEvent(downEvent);
            controller.dispatchMediaButtonEvent(upEvent);
        } else if (audioManager != null) {
            audioManager.dispatchMediaKeyEvent(downEvent);
            audioManager.dispatchMediaKeyEvent(upEvent);
        }
    }

    public final void updateRepeatIcon(RepeatMode newMode) {
        if (mediaController != null) {
            Bundle extra = mediaController.getExtras();
            if (extra != null) {
                if (newMode == null) {
                    // A null argument means the current mode is read from the controller extras as
                    // an ordinal of RepeatMode.
                    newMode = RepeatMode.values()[extra.getInt("REPEAT_MODE")];
                }
                switch (newMode) {
                    case NONE:
                        modeButton.setImageResource(com.ss.squarehome2.R.drawable.ic_info);
                        break;
                    case ALL:
                        modeButton.setImageResource(com.ss.squarehome2.R.drawable.ic_italic);
                        break;
                    case ONE:
                        modeButton.setImageResource(com.ss.squarehome2.R.drawable.ic_notification_pref);
                        break;
                }
            }
        }
    }

    public final void updateTargetController(List<MediaController> controllers) {
        MediaController target = null;
        if (controllers != null) {
            // The built-in player's session belongs to this app, so its own package name is
            // matched instead of DEFAULT_PLAYER.
            String targetPkgName = targetPackage == null ? null : (isBuiltInPlayer() ? context.getPackageName() : targetPackage);
            if (targetPkgName != null) {
                // The loop has no break, so if several sessions share the package the last one in
                // the list wins.
                for (MediaController controller : controllers) {
                    if (targetPkgName.equals(controller.getPackageName())) {
                        target = controller;
                    }
                }
            }
            String msg = "updateTargetTrackInfo,target=" + target;
            if (target != null) {
                dropController();
                mediaController = target;
                // The callback keeps the labels and the play button in step with later changes;
                // the refreshes after it fill them in right away.
                mediaController.registerCallback(mediaCallback);
                updateRepeatIcon(null);
                updatePlayButton();
                updateTrackInfo2();
                if (shown && windowShown && isPlaying()) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            }
        }
        // No match (or a null list after a failed lookup) clears the controller and resets every
        // label and the play icon.
        if (target == null) {
            dropController();
            titleView.setText(defaultTitle);
            artistView.setText("");
            positionView.setText("");
            durationView.setText("");
            playButton.setImageResource(com.ss.squarehome2.R.drawable.ic_home);
        }
    }

    public final void updateLoadingState(boolean updateTitle) {
        if (mediaController != null) {
            Bundle bundle = mediaController.getExtras();
            if (bundle != null) {
                // While the extras carry LOADING_QUEUE, the title is hidden and a loading text is
                // shown in the artist line.
                if (bundle.getBoolean("LOADING_QUEUE")) {
                    titleView.setVisibility(View.GONE);
                    artistView.setText(R.string.lcs_music_artist_loading);
                    topArea.setVisibility(View.VISIBLE);
                } else {
                    // With updateTitle false (from onExtrasChanged) only the loading state is
                    // entered, never left; updateTrackInfo2 restores the title once metadata
                    // arrives.
                    if (updateTitle) {
                        titleView.setVisibility(View.VISIBLE);
                        artistView.setText("");
                        topArea.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public final void refreshSessions() {
        List<MediaController> controllers = null;
        try {
            // Throws without notification access; the exception leaves the list null, which
            // updateTargetController treats as no session.
            controllers = sessionManager.getActiveSessions(listenerComponent);
        } catch (Throwable e) {
        }
        updateTargetController(controllers);
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        updateTargetController(controllers);
    }

    public final void updatePlayButton() {
        if (mediaController != null) {
            // isPlaying also counts buffering, so the pause icon stays during buffering.
            if (isPlaying()) {
                playButton.setImageResource(com.ss.squarehome2.R.drawable.ic_half);
            } else {
                playButton.setImageResource(com.ss.squarehome2.R.drawable.ic_home);
            }
        }
    }

    public final void updateTrackInfo2() {
        MediaController controller = mediaController;
        String msg = "updateTrackInfo()," + "mediaController=" + mediaController;
        if (controller != null) {
            MediaMetadata metadata = controller.getMetadata();
            msg = "updateTrackInfo()," + "metadata=" + metadata;
            if (metadata == null) {
                titleView.setText(defaultTitle);
                artistView.setText("");
            } else {
                topArea.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                msg = "updateTrackInfo()," + "title=" + metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                // An empty title falls back to defaultTitle, and an artist of exactly "UNKNOWN" is
                // blanked.
                if (TextUtils.isEmpty(title)) {
                    title = defaultTitle;
                }
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                if ("UNKNOWN".equals(artist)) {
                    artist = "";
                }
                // For this one package the track title is never shown; the player's label stays in
                // place.
                if ("com.musicplayer.music".equals(targetPackage)) {
                    title = defaultTitle;
                    artist = "";
                }
                titleView.setText(title);
                artistView.setText(artist);

                long d = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                // The metadata duration is in milliseconds and is divided by 1000 for the
                // formatter, e.g. 240000 ms becomes 240 s.
                String durText = DurationFormatter.format(context, d / 1000);
                durationView.setText(durText);
            }
        }
    }

    public final long computeProgressDelay() {
        // Besides returning the next delay, this redraws the position label and the bar; 500 ms is
        // used whenever there is no controller, metadata or playback state to read.
        if (mediaController == null) {
            return 500L;
        }
        MediaMetadata metadata = mediaController.getMetadata();
        if (metadata == null) {
            return 500L;
        }
        long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        PlaybackState playbackState = mediaController.getPlaybackState();
        if (playbackState == null) {
            return 500L;
        }

        long position = playbackState.getPosition();
        // An unknown duration or position shows "--:--" and a full bar; the code then falls
        // through, minStep is zero or negative, and the result clamps to 20 ms.
        if (position < 0 || duration <= 0) {
            positionView.setText("--:--");
            progressBar.setProgress(1000);
        } else {
            if ("com.tencent.ibg.joox".equals(targetPackage)) {
                positionView.setText("--:--");
            } else {
                positionView.setText(DurationFormatter.format(context, position / 1000));
            }
            // Position is scaled to the 0 to 1000 range, e.g. 30000 ms of a 240000 ms track gives
            // 125.
            int progress = (int) (position * 1000 / duration);
            progressBar.setProgress(progress);
            // A paused or stopped player is polled every 500 ms instead of tracked closely.
            if (playbackState.getState() != PlaybackState.STATE_PLAYING) {
                return 500L;
            }
        }

        // Milliseconds left until the next whole second, e.g. position 30400 gives 600, so the
        // seconds label changes on time.
        long erasePos = 1000 - position % 1000;

        int w = progressBar.getWidth();
        // Before layout the bar width is 0; 320 is used so the division below cannot fail.
        if (w == 0)
            w = 320;
        // The time that one pixel of the bar covers, e.g. 240000 ms over 320 px gives 750 ms.
        long minStep = duration / w;

        // The shorter wait wins: with a step of 750 and 600 ms to the next second, 600 is
        // returned; with 3000 ms over 320 px the step is 9, which is below 600 and is raised to
        // 20.
        if (minStep > erasePos)
            return erasePos;

        if (minStep < 20)
            minStep = 20;

        return minStep;
    }

    public final boolean isPlaying() {
        if (mediaController != null) {
            PlaybackState playbackState = mediaController.getPlaybackState();
            if (playbackState != null
                    && (playbackState.getState() == PlaybackState.STATE_PLAYING || playbackState.getState() == PlaybackState.STATE_BUFFERING)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the app icon opens the player chooser, the same action as the list
        // button.
        if (v.getId() == android.R.id.icon)
            TouchDotController.getInstance().hideMenu(new MediaAppsRefreshTask(this));
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user send seeks; setProgress calls from computeProgressDelay are
        // ignored here.
        if (fromUser && mediaController != null) {
            long now = SystemClock.elapsedRealtime();
            // At most one seek every 250 ms; onStartTrackingTouch resets the time to 0 so the
            // first move of a drag always seeks.
            if (now - lastSeekTime > 250) {
                lastSeekTime = now;

                MediaMetadata metadata = mediaController.getMetadata();
                if (metadata != null) {
                    long d = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                    // The per-mille position is turned back into milliseconds, e.g. progress 250
                    // of a 200000 ms track seeks to 50000.
                    long p = (d * progress) / 1000;
                    mediaController.getTransportControls().seekTo(p);
                    // When seeking is false, the labels are redrawn at once instead of on the next
                    // loop tick.
                    if (!seeking)
                        computeProgressDelay();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        lastSeekTime = 0;
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
    }

    public MediaController.Callback mediaCallback = new MediaController.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            if (state != null) {
                String msg = "aa::onPlaybackStateChanged," + "" + "state=" + state.getState();
                computeProgressDelay();
                updatePlayButton();
                // The loop is restarted only while the page and window are visible and the player
                // is playing or buffering; any other state stops it.
                if (shown && windowShown && isPlaying()) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.removeMessages(1);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            if (metadata != null) {
                updateTrackInfo2();
            }
        }

        @Override
        public void onSessionDestroyed() {
            // The dead controller is dropped so no command reaches a destroyed session; a later
            // session change or refresh can find a new one.
            dropController();
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            if (extras != null) {
                // The repeat icon follows the REPEAT_MODE ordinal in the new extras; loading state
                // is tracked only for the built-in player.
                updateRepeatIcon(RepeatMode.values()[extras.getInt("REPEAT_MODE")]);
                if (isBuiltInPlayer()) {
                    updateLoadingState(false);
                }
            }
        }

    };

    public MediaBrowser.ConnectionCallback browserCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            String msg = "onConnected: " + "session token " + mediaBrowser.getSessionToken();
            // Builds the controller for the built-in service from the browser's session token,
            // then runs the same refresh steps as updateTargetController.
            dropController();
            mediaController = new MediaController(context, mediaBrowser.getSessionToken());
            mediaController.registerCallback(mediaCallback);
            updateRepeatIcon(null);
            updatePlayButton();
            updateTrackInfo2();
            if (shown && windowShown && isPlaying()) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
            // Passing true lets a finished queue load restore the title and hide the top area.
            updateLoadingState(true);
        }

        @Override
        public void onConnectionSuspended() {
            // Removes message 1 and every other pending message, so the progress loop stops until
            // a later state change restarts it.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onConnectionFailed() {
        }
    };

    public final void updateHintVisibility() {
        // The hint is shown when the requirement for the current mode is missing: the
        // MediaSessionCompat.hasPermission check for the built-in player, or notification access for an
        // external one.
        boolean permOk = isBuiltInPlayer() ? MediaSessionCompat.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) : BeyondNotificationListener.isEnabled(context);
        hintButton.setVisibility(permOk ? View.GONE : View.VISIBLE);
    }


}
