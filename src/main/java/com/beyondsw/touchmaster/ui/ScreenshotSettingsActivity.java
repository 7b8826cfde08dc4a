/*
 * The screenshot settings screen: what follows a screenshot (cap_action), the save format and
 * quality, the shutter sound, auto crop, the saved notice, and the fix for status-bar screenshots
 * (the System UI app's details). The screenshot part reads these settings when it runs; opening
 * this screen clears its red point.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.beyondsw.touchmaster.R;

import app.prefs.AppHelper;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.settings.listeners.ScreenshotSystemUiClickListener;
import app.ui.option.DotActions;
import app.ui.option.FormatOptions;
import app.ui.option.QualityOptions;

public class ScreenshotSettingsActivity extends Activity {
    /** The auto-crop modes offered: none, the status bar (2), the navigation bar (4), or both. */
    public static final int[] CROP_MODES = {0, 2, 4, 6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screenshot_settings);
        setContentView(R.layout.activity_setting_list);
        ViewGroup list = findViewById(R.id.setting_list);
        Settings2.setBoolean("cap_settings_red_cleared", true);

        CharSequence[] actions = new CharSequence[DotActions.ids.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = getString(DotActions.resourceFor(DotActions.ids[i]));
        }
        SettingRows.choice(list, R.string.settings_dot_action, actions,
                SettingRows.indexOf(DotActions.ids, Settings2.getCapAction()),
                which -> Settings2.setInt("cap_action", DotActions.ids[which]));

        SettingRows.choice(list, R.string.settings_save_format, FormatOptions.formatNames,
                SettingRows.indexOf(FormatOptions.formatNames, Settings2.getCapSaveFormat()),
                which -> Settings2.setString("cap_save_format", FormatOptions.formatNames[which]));
        SettingRows.choice(list, R.string.settings_save_quality, QualityOptions.qualityValues,
                SettingRows.indexOf(QualityOptions.qualityValues, String.valueOf(Settings2.getCapSaveQuality())),
                which -> Settings2.setInt("cap_save_quality", Integer.parseInt(QualityOptions.qualityValues[which])));

        SettingRows.toggle(list, R.string.switch_sound, "capture_sound", false);

        CharSequence[] crops = new CharSequence[CROP_MODES.length];
        for (int i = 0; i < crops.length; i++) {
            crops[i] = AppHelper.getCaptureOptionsText(this, CROP_MODES[i]);
        }
        SettingRows.choice(list, R.string.auto_crop, crops,
                SettingRows.indexOf(CROP_MODES, Prefs.getInt("cap_auto_crop", 0)),
                which -> Settings2.setInt("cap_auto_crop", CROP_MODES[which]));

        SettingRows.toggle(list, R.string.cap_nc, "cap_nc", false);
        SettingRows.row(list, R.string.fix_system_ui, new ScreenshotSystemUiClickListener(this));
    }
}
