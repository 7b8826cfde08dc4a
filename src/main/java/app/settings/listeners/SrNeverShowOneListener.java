/*
 * On dismissal of the dialog, saves the checkbox state as sr_never_show_1. The stored value
 * matches the box at the moment the dialog closed, however it was closed.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SrSettingsActivity;

public class SrNeverShowOneListener implements DialogInterface.OnDismissListener {
    private final CheckBox checkBox;

    public SrNeverShowOneListener(SrSettingsActivity activity, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Settings2.setBoolean("sr_never_show_1", checkBox.isChecked());
    }
}
