/*
 * Turns the checkbox state into the system brightness mode setting, 1 for automatic and 0 for
 * manual, and then brings the page's controls in line.
 */
package app.quickpanel;

import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.CompoundButton;

import floatwindow.DeviceFlags;

public class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {
    public final BrightnessPage owner;

    public AutoBrightnessListener(BrightnessPage p) {
        owner = p;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            Settings.System.putInt(owner.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, isChecked ? 1 : 0);
        } catch (Throwable e) {
            // A failed write does not stop the control refresh below.
            MediaSessionCompat.logDebug("");
            isChecked = Settings.System.getInt(owner.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, isChecked ? 0 : 1) == 1;
        }
        // Either set the controls directly or let the page refresh them
        if (DeviceFlags.shouldUpdateManually()) {
            // Checked gives setEnabled(false), so the bar is locked while automatic mode is on.
            owner.brightnessBar.setEnabled(!isChecked);
            // Setting the same checked value again does not call this listener, because
            // CompoundButton notifies only on an actual change.
            owner.autoBrightnessCheck.setChecked(isChecked);
        } else {
            owner.updateAutoBrightness();
        }
    }
}
