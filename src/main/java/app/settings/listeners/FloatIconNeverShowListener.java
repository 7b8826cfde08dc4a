/*
 * On any dismissal of the dialog, stores the checkbox state under sr_never_show_3.
 * SettingsNeverShowListener writes the same key, so both dialogs share one preference.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.FloatIconSettingsActivity;

public class FloatIconNeverShowListener implements DialogInterface.OnDismissListener {
    private final CheckBox checkBox;

    public FloatIconNeverShowListener(FloatIconSettingsActivity activity, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Settings2.setBoolean("sr_never_show_3", checkBox.isChecked());
    }
}
