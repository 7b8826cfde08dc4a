/*
 * Stores the checkbox under sr_never_show_3 on any dismissal of the dialog.
 * FloatIconNeverShowListener writes the same key, so the last dialog dismissed decides the value.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class SettingsNeverShowListener implements DialogInterface.OnDismissListener {
    private final CheckBox checkBox;

    public SettingsNeverShowListener(SettingsFragment fragment, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Settings2.setBoolean("sr_never_show_3", checkBox.isChecked());
    }
}
