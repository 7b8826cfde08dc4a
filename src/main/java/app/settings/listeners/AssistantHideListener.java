/*
 * Confirms hiding the assistant entry. It hides the entry's view, saves assistant_hide as true,
 * and invalidates the options menu so the menu is rebuilt with the new state.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class AssistantHideListener implements DialogInterface.OnClickListener {

    private final SettingsFragment fragment;

    public AssistantHideListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        View view = fragment.assistantView;
        // A null assistantView skips every step, including saving the preference.
        if (view != null) {
            view.setVisibility(View.GONE);
            Settings2.setBoolean("assistant_hide", true);
            // The menu refresh is skipped when the activity is missing, finishing or destroyed.
            Activity activity = fragment.getActiveActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }
}
