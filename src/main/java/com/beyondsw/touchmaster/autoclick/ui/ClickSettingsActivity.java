/*
 * Auto-click settings: the pause and random offset that new points start with (click_fre,
 * click_random_pixel), the swipe and tap durations (click_slide_dur, click_click_dur) and whether
 * a failed gesture stops the run (click_skip_error). Save writes them; reset asks, then removes
 * them (ResetSettingsClickListener) and shows the defaults again.
 */
package com.beyondsw.touchmaster.autoclick.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.beyondsw.touchmaster.R;

import app.autoclick.listener.ResetSettingsClickListener;
import app.prefs.Settings2;
import app.touch.overlay.settings.ClickSettings;

/**
 * Settings screen where the save button writes each field separately and the reset button goes
 * through a confirmation dialog. Both clicks arrive in onClick.
 */
public class ClickSettingsActivity extends Activity implements View.OnClickListener {

    /**
     * These are public so the static reloadSettings can fill them. They stay null until onCreate
     * finds them.
     */
    public EditText frequencyEdit, randomPixelEdit, slideDurationEdit, clickDurationEdit;
    public CheckBox skipErrorBox;

    /** Shows the stored values, or the defaults where none is stored. */
    public static void reloadSettings(ClickSettingsActivity activity) {
        // Every field is rewritten from ClickSettings, so any text the user typed but did not save
        // is replaced.
        activity.frequencyEdit.setText(String.valueOf(ClickSettings.getClickFrequency()));
        activity.randomPixelEdit.setText(String.valueOf(ClickSettings.getRandomPixels()));
        activity.slideDurationEdit.setText(String.valueOf(ClickSettings.getSlideDuration()));
        activity.clickDurationEdit.setText(String.valueOf(ClickSettings.getClickDuration()));
        activity.skipErrorBox.setChecked(ClickSettings.isSkipErrorEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_settings);
        // All five views must be found before reloadSettings runs at the end of onCreate, because
        // it writes into each of them.
        frequencyEdit = findViewById(R.id.click_fre);
        randomPixelEdit = findViewById(R.id.click_random_pixel);
        slideDurationEdit = findViewById(R.id.click_slide_dur);
        clickDurationEdit = findViewById(R.id.click_click_dur);
        skipErrorBox = findViewById(R.id.click_skip_error);
        // Both buttons use this activity as their listener, and onClick tells them apart only by
        // the reset id. Any other view counts as save.
        findViewById(R.id.click_save).setOnClickListener(this);
        findViewById(R.id.click_reset).setOnClickListener(this);
        reloadSettings(this);
    }

    @Override
    public void onClick(View v) {
        // Reset only opens the dialog and returns, so nothing typed is saved. The OK listener does
        // the removal, and Cancel, with a null listener, just closes the dialog.
        if (v.getId() == R.id.click_reset) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.autoclick_reset_confirm)
                    .setPositiveButton(android.R.string.ok, new ResetSettingsClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        // An empty or non-numeric field keeps its stored value.
        boolean invalid = false;
        // A failed parse sets invalid but does not stop the others. With "abc" in the pause field
        // and numbers elsewhere, three values are saved and one toast is shown.
        try {
            // trim lets " 500 " parse as 500. A number beyond the range of long also throws
            // NumberFormatException and counts as invalid.
            Settings2.setLong("click_fre", Long.parseLong(frequencyEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            invalid = true;
        }
        try {
            // The offset is parsed as an int, so "3000000000", which would fit a long, fails here.
            Settings2.setInt("click_random_pixel", Integer.parseInt(randomPixelEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            invalid = true;
        }
        try {
            Settings2.setLong("click_slide_dur", Long.parseLong(slideDurationEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            invalid = true;
        }
        try {
            Settings2.setLong("click_click_dur", Long.parseLong(clickDurationEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            invalid = true;
        }
        // The box has no parse step and is saved on every save click, whatever the number fields
        // hold.
        Settings2.setBoolean("click_skip_error", skipErrorBox.isChecked());
        // Reloading puts the stored value back into any field that failed to parse, so the screen
        // shows what was actually kept.
        reloadSettings(this);
        if (invalid) {
            Toast.makeText(this, R.string.autoclick_number_invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
