/*
 * Saves the switch state under never_show_exit_confirm, then broadcasts the same key and value
 * through PrefsBroadcaster; the activity passed to the constructor is not kept.
 */
package app.capture.popup;

import android.widget.CompoundButton;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.resource.ids.PrefsBroadcaster;

// Stores the "never show exit confirm" flag.
public class ExitConfirmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public ExitConfirmSwitchListener(CapEditActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsBroadcaster.prefs.edit().putBoolean("never_show_exit_confirm", isChecked).apply();
        PrefsBroadcaster.broadcast("never_show_exit_confirm", isChecked);
    }
}
