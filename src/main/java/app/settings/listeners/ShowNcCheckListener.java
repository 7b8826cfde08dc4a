/*
 * Writes each checked change straight to show_nc. The fragment argument is not stored, so the
 * listener holds no reference to it.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class ShowNcCheckListener implements CompoundButton.OnCheckedChangeListener {
    public ShowNcCheckListener(SettingsFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Settings2.setBoolean("show_nc", isChecked);
    }
}
