/*
 * Plays the capture sound. prepare creates a player only when ringer mode, music playback, a wired
 * headset and the user setting all permit it. play then starts it, lowering the music stream first
 * if it is too loud. The calls are meant to run in the order prepare, play, release, because
 * release restores the volume that play saved.
 */
package app.capture.popup;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import com.ss.squarehome2.R;

import app.prefs.Settings2;

public class ShutterSound {
    public MediaPlayer player;
    public AudioManager audioManager;
    /**
     * -1 means play never saved a volume, so release leaves the stream alone.
     */
    public int savedVolume = -1;

    public void release() {
        if (audioManager != null && savedVolume != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        if (player != null) {
            try { player.release(); } catch (Throwable ignore) {}
        }
    }

    public void prepare(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean allow;
        if (audioManager != null) {
            // Silent or vibrate mode, or music already playing, turns off the sound whatever the
            // user setting says.
            int mode = audioManager.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_SILENT) {
                allow = false;
            } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                allow = false;
            } else if (audioManager.isMusicActive()) {
                allow = false;
            } else {
                boolean wiredOn = false;
                try {
                    AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        // Below API 23 the old headset check is used. Newer devices scan the
                        // outputs, and only TYPE_WIRED_HEADSET counts.
                        if (Build.VERSION.SDK_INT < 23) {
                            wiredOn = am.isWiredHeadsetOn();
                        } else {
                            android.media.AudioDeviceInfo[] outs = am.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS);
                            if (outs != null) {
                                for (android.media.AudioDeviceInfo info : outs) {
                                    if (info == null) continue;
                                    int type = info.getType();
                                    if (type == android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                                        wiredOn = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable ignore) {
                }
                // 插着有线耳机时不出声，否则遵循用户开关
                allow = !wiredOn && Settings2.isCaptureSoundEnabled();
            }
        } else {
            // Without an AudioManager, the user setting alone decides.
            allow = Settings2.isCaptureSoundEnabled();
        }
        // When the sound is not allowed the player stays null, so play does nothing.
        if (allow) {
            try {
                player = MediaPlayer.create(context.getApplicationContext(), R.raw.shutter);
                // 预设较低音量
                player.setVolume(0.1f, 0.1f);
            } catch (Throwable ignore) {}
        }
    }

    public void play() {
        if (player == null) return;
        if (audioManager != null) {
            try {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // 音量高于最大值的 80% 时降至 80%
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float targetFactor = 0.8f;
                // With max 15 the target is 12. A current volume of 15 drops to 12, while 10 is
                // left unchanged.
                int target = Math.round(max * targetFactor);
                if (target < cur) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
                }
            } catch (Throwable t) {
                MediaSessionCompat.logError("", t);
            }
        }
        // Failures to start are ignored, so a missing sound never interrupts the capture.
        try { player.start(); } catch (Throwable ignore) {}
    }
}
