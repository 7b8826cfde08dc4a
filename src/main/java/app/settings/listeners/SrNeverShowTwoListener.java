/*
 * Persists the checkbox under sr_never_show_2 whenever the dialog is dismissed, by any means, so
 * the choice is saved even if no button was pressed.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SrSettingsActivity;

public class SrNeverShowTwoListener implements DialogInterface.OnDismissListener {
    private final CheckBox checkBox;

    public SrNeverShowTwoListener(SrSettingsActivity activity, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Settings2.setBoolean("sr_never_show_2", checkBox.isChecked());
    }
}
