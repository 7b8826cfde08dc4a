/*
 * The screen recording settings screen: resolution, bit rate, frame rate, countdown, audio, hiding
 * the dot, shake to stop, recording with the screen off and the recording menu. The recording
 * part reads these settings when it runs. Turning audio or hiding the dot on shows a tip once,
 * until its "don't show again" box is ticked.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.beyondsw.touchmaster.R;

import app.prefs.Prefs;
import app.prefs.Settings2;
import app.settings.listeners.SrNeverShowOneListener;
import app.settings.listeners.SrNeverShowTwoListener;
import app.ui.option.BitrateOptions;
import app.ui.option.FpsOptions;
import app.ui.option.ResolutionOptions;
import app.ui.option.TimerOptions;

public class SrSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screenrecord_settings);
        setContentView(R.layout.activity_setting_list);
        ViewGroup list = findViewById(R.id.setting_list);

        String[] resolutions = ResolutionOptions.resolutionLabels(this);
        int height = Prefs.getInt("screen_record_resolution", ResolutionOptions.defaultHeight(this));
        SettingRows.choice(list, R.string.video_resolution, resolutions,
                SettingRows.indexOf(ResolutionOptions.heights, height),
                which -> Settings2.setInt("screen_record_resolution", ResolutionOptions.heights[which]));

        CharSequence[] bitrates = new CharSequence[BitrateOptions.bitrates.length];
        int bitrate = -1;
        float storedBitrate = Settings2.getFloatPref("video_bitrate", 0f);
        for (int i = 0; i < bitrates.length; i++) {
            bitrates[i] = BitrateOptions.formatBitrate(this, BitrateOptions.bitrates[i]);
            if (BitrateOptions.bitrates[i] == storedBitrate) {
                bitrate = i;
            }
        }
        SettingRows.choice(list, R.string.video_bit_rate, bitrates, bitrate,
                which -> Settings2.setFloat("video_bitrate", BitrateOptions.bitrates[which]));

        CharSequence[] fps = new CharSequence[FpsOptions.fpsValues.length];
        for (int i = 0; i < fps.length; i++) {
            fps[i] = FpsOptions.formatFps(this, FpsOptions.fpsValues[i]);
        }
        SettingRows.choice(list, R.string.video_frame_rate, fps,
                SettingRows.indexOf(FpsOptions.fpsValues, Prefs.getInt("video_frame_rate", FpsOptions.autoFps)),
                which -> Settings2.setInt("video_frame_rate", FpsOptions.fpsValues[which]));

        CharSequence[] delays = new CharSequence[TimerOptions.delays.length];
        for (int i = 0; i < delays.length; i++) {
            delays[i] = TimerOptions.formatDelay(this, TimerOptions.delays[i]);
        }
        SettingRows.choice(list, R.string.record_counter, delays,
                SettingRows.indexOf(TimerOptions.delays, Prefs.getInt("video_record_counter", 3)),
                which -> Settings2.setInt("video_record_counter", TimerOptions.delays[which]));

        SettingRows.toggle(list, R.string.record_with_audio, Prefs.getBoolean("video_record_with_audio", true), (button, on) -> {
            Settings2.setBoolean("video_record_with_audio", on);
            if (on && !Prefs.getBoolean("sr_never_show_1", false)) {
                CheckBox never = SettingRows.neverShowBox(this);
                SettingRows.showTip(this, R.string.sr_audio_tip, never, new SrNeverShowOneListener(this, never));
            }
        });
        SettingRows.toggle(list, R.string.hide_dot_when_screenrecord, Prefs.getBoolean("hide_dot_when_sr", false), (button, on) -> {
            Settings2.setBoolean("hide_dot_when_sr", on);
            if (on && !Prefs.getBoolean("sr_never_show_2", false)) {
                CheckBox never = SettingRows.neverShowBox(this);
                SettingRows.showTip(this, R.string.sr_hide_dots_tip, never, new SrNeverShowTwoListener(this, never));
            }
        });
        SettingRows.toggle(list, R.string.shake_stop_screenrecord, "shake_stop_sr", false);
        SettingRows.toggle(list, R.string.sr_continue_screenoff, "sr_continue_screenoff", false);
        SettingRows.toggle(list, R.string.sr_show_menu, "sr_show_menu", true);
    }
}
