/*
 * Resets the menu style by removing menu_bg_alpha and menu_style_res. It then reloads the styles
 * and redraws the preview so the screen shows the defaults.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.StyleSettingsActivity;

public class StyleResetListener implements DialogInterface.OnClickListener {
    private final StyleSettingsActivity activity;

    public StyleResetListener(StyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Settings2.removeSetting("menu_bg_alpha");
        Settings2.removeSetting("menu_style_res");

        StyleSettingsActivity.reloadStyles(activity);
        // The preview refresh comes last, after reloadStyles has run against the cleared settings.
        activity.updatePreview();
    }
}
