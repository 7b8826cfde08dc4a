/*
 * Shows a small floating volume bar for one stream, which the volume actions
 * (OverlayPermission.volumeUp/volumeDown) show in place of the system's: music when the
 * stream-mode preference is 1 or music is playing, otherwise the ringer. Dragging the bar sets the stream volume directly and
 * cancels any pending hide. Releasing it schedules hideRunnable, which removes the window,
 * unregisters the observer and clears the static instance. While the view is attached, the
 * observer pushes outside volume changes into the bar, and currentVolume is shared by both
 * directions so repeated values are skipped.
 */
package app.quickpanel;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.boost.labels.OverlayPermission;
import floatwindow.WindowTypes;

import com.ss.squarehome2.R;

public class VolumeOverlay {

    public Context appContext;
    public View overlayView;
    public ImageView iconView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;
    public SeekBar volumeSeekBar;
    public AudioManager audioManager;
    public StreamVolumeObserver volumeObserver;
    public int streamType;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by hideRunnable once the view is removed.
     */
    public static VolumeOverlay instance;
    /**
     * Volatile because the seek bar path and the observer path both write it, and a posted
     * runnable reads it later.
     */
    public volatile int currentVolume;

    public VolumeOverlay(Context context) {
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.RGBA_8888;
        appContext.getApplicationContext();
        windowParams.type = WindowTypes.getOverlayType();
        // Not focusable and not touch modal, so outside touches pass to other windows while
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here.
        windowParams.flags |= (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.windowAnimations = 2131689518;
        overlayView = LayoutInflater.from(appContext).inflate(2131361977, null);
        iconView = overlayView.findViewById(R.id.windowIcon);
        volumeSeekBar = overlayView.findViewById(R.id.volumeProgress);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        if (OverlayPermission.getVolumeStreamMode() == 1 || audioManager.isMusicActive()) {
            streamType = AudioManager.STREAM_MUSIC;
        } else {
            streamType = AudioManager.STREAM_RING;
        }
        // The stream is fixed for the overlay's lifetime, and this switch covers both values the
        // choice above can produce.
        switch (streamType) {
            case AudioManager.STREAM_RING:
                iconView.setImageResource(R.drawable.ic_pref_notification);
                break;

            case AudioManager.STREAM_MUSIC:
                iconView.setImageResource(R.drawable.ic_large);
                break;
        }
        // The seek bar listener is already attached, but this setProgress is not from the user, so
        // onProgressChanged ignores it.
        if (this.audioManager != null) {
            int maxVolume = this.audioManager.getStreamMaxVolume(this.streamType);
            this.volumeSeekBar.setMax(maxVolume);
            int currentVolume = this.audioManager.getStreamVolume(this.streamType);
            this.currentVolume = currentVolume;
            this.volumeSeekBar.setProgress(currentVolume);
        }
        overlayView.setFocusableInTouchMode(true);
        overlayView.setOnTouchListener(new VolumeOverlayTouchListener(this));
        overlayView.setOnKeyListener(new VolumeOverlayKeyListener(this));
    }

    /**
     * Adds the bar's window, starts watching the volume and makes this the shown instance; while
     * the bar shows, a second call only stops its pending hide.
     */
    public void show() {
        cancelHide();
        if (overlayView.getParent() == null) {
            try {
                windowManager.addView(overlayView, windowParams);
            } catch (Throwable e) {
                return;
            }
            volumeObserver = new StreamVolumeObserver(handler);
            appContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
            instance = this;
        }
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own callbacks first drops any duplicate posts queued by repeated
            // scheduleHide calls.
            cancelHide();
            // Only an attached view is removed; otherwise the observer and instance stay as they
            // are.
            if (overlayView.getParent() != null) {
                try {
                    windowManager.removeViewImmediate(overlayView);
                } catch (Throwable e) {
                }
                unregisterObserver();
                instance = null;
            }
        }
    };

    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * With no music playing, 22 is ORed into the base 18, and FLAG_ALLOW_RINGER_MODES is cleared
     * in both cases. Any exception is swallowed, and currentVolume then keeps its old value.
     */
    public final void setStreamVolume(int i) {
        String msg = "setStreamVolume::->" + i;
        try {
            int showFlags = 18;
            if (audioManager != null && !audioManager.isMusicActive()) {
                showFlags |= 22;
            }

            showFlags &= ~AudioManager.FLAG_ALLOW_RINGER_MODES;
            audioManager.setStreamVolume(this.streamType, i, showFlags);
            this.currentVolume = i;
        } catch (Throwable e) {

        }
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags set the volume. onVolumeChanged's setProgress arrives with fromUser
            // false, so observer updates never loop back into AudioManager.
            if (fromUser) {
                cancelHide();
                if (VolumeOverlay.this.audioManager != null) {
                    int target = seekBar.getProgress();
                    VolumeOverlay.this.setStreamVolume(target);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleHide();
        }
    };

    public void onVolumeChanged(int streamType, int volume) {
        // Skips other streams and values equal to the cached one, such as a change this overlay
        // just made through setStreamVolume.
        if (streamType == this.streamType && volume != this.currentVolume) {
            currentVolume = volume;
            // The posted runnable reads currentVolume when it runs, so the bar shows the latest
            // value.
            this.volumeSeekBar.post(new Runnable() {
                @Override
                public void run() {
                    volumeSeekBar.setProgress(currentVolume);
                }
            });
        }
    }

    public void scheduleHide() {
        handler.postDelayed(hideRunnable, 1200L);
    }

    public class StreamVolumeObserver extends ContentObserver {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        public StreamVolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The volume is queried only while the overlay view is attached.
            if (overlayView.getParent() != null) {
                int newVolume = audioManager.getStreamVolume(streamType);
                String msg = "volume:::onChange,query finished,volume=" + newVolume;
                onVolumeChanged(streamType, newVolume);
            }
        }
    }

    public final void unregisterObserver() {
        // Failures are swallowed so that hideRunnable still clears the instance.
        try {
            appContext.getContentResolver().unregisterContentObserver(volumeObserver);
        } catch (Throwable e) {
        }
    }
}
