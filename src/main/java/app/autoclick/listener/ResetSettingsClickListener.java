/*
 * Dialog button handler that deletes five click-related preference keys and then has
 * ClickSettingsActivity reload its settings.
 */
package app.autoclick.listener;

import android.content.DialogInterface;

import com.beyondsw.touchmaster.autoclick.ui.ClickSettingsActivity;

import app.prefs.Settings2;

public class ResetSettingsClickListener implements DialogInterface.OnClickListener {

	public final ClickSettingsActivity activity;

	public ResetSettingsClickListener(final ClickSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// reset preferences to default
		Settings2.removeSetting("click_click_dur");
		Settings2.removeSetting("click_slide_dur");
		Settings2.removeSetting("click_random_pixel");
		Settings2.removeSetting("click_skip_error");
		Settings2.removeSetting("click_fre");
		// The reload runs only after all five keys are gone, so the screen re-reads them with the
		// values removed.
		ClickSettingsActivity.reloadSettings(ResetSettingsClickListener.this.activity);
	}
}
