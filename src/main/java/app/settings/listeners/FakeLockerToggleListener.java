/*
 * Lets a click on a whole row flip the given toggle and store the new state under fake_locker.
 */
package app.settings.listeners;

import android.view.View;
import android.widget.CompoundButton;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class FakeLockerToggleListener implements View.OnClickListener {

    private final CompoundButton toggle;

    public FakeLockerToggleListener(SettingsFragment fragment, CompoundButton toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // The new value is computed before setChecked, so the stored value matches what the toggle
        // now shows.
        boolean checked = !toggle.isChecked();
        toggle.setChecked(checked);
        Settings2.setBoolean("fake_locker", checked);
    }
}
