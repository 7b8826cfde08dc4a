/*
 * Dialog click that returns the dot appearance to its defaults. It removes the five dot setting
 * keys, then asks DotStyleSettingActivity to reload.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;

public class DotStyleResetListener implements DialogInterface.OnClickListener {
    private final DotStyleSettingActivity activity;

    public DotStyleResetListener(DotStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Settings2.removeSetting("dot_color");
        Settings2.removeSetting("dot_alpha");
        Settings2.removeSetting("dot_size");
        Settings2.removeSetting("dot_style");
        Settings2.removeSetting("dot_style_arg");

        // Reload runs only after every removal, so it sees none of the old keys.
        DotStyleSettingActivity.reloadDotStyle(activity);
    }
}
