/*
 * Writes the seek bar's position straight into the system screen brightness setting, so the bar's
 * range has to match that setting's range.
 */
package app.quickpanel;

import android.provider.Settings;
import android.widget.SeekBar;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BrightnessPage owner;

    public BrightnessSeekListener(BrightnessPage p) {
        owner = p;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are written. A programmatic setProgress is skipped, so updating the bar
        // from the setting never writes the value back.
        if (fromUser) {
            // A failed write, such as one made without WRITE_SETTINGS permission, is swallowed and
            // the bar is moved back to the stored setting.
            try {
                Settings.System.putInt(owner.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            } catch (Throwable ignored) {
                try {
                    seekBar.setProgress(Settings.System.getInt(owner.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
                } catch (Settings.SettingNotFoundException notFound) {
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
