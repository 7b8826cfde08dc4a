/*
 * On click, opens NotificationSettingsActivity through startActivitySafely. It uses the fragment's
 * safe context, which is the application when no live activity is attached.
 */
package app.settings.listeners;

import android.view.View;

import app.screen.IntentUtils;

import com.beyondsw.touchmaster.notification.NotificationSettingsActivity;
import com.beyondsw.touchmaster.ui.SettingsFragment;

public class NotificationSettingsClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public NotificationSettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.startActivitySafely(fragment.getSafeContext(), NotificationSettingsActivity.class);
    }
}
