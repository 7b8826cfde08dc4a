/*
 * Saves the chosen assistant action and shows its label. which indexes both items and labels, so
 * the two must be parallel. items holds GestureAction values, and the name() of the chosen one is
 * stored under assistant_action.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.prefs.GestureAction;
import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SettingsFragment;

import java.util.List;

public class AssistantActionListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;
    private final List items;
    private final CharSequence[] labels;

    public AssistantActionListener(SettingsFragment fragment, List items, CharSequence[] labels) {
        this.fragment = fragment;
        this.items = items;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Settings2.setString("assistant_action", ((GestureAction) items.get(which)).name());
        fragment.assistantActionText.setText(labels[which]);
        dialog.dismiss();
    }
}
