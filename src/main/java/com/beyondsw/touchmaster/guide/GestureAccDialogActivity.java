/*
 * Asks the user to turn on the accessibility service, which the back gesture needs, and opens the accessibility settings.
 */
package com.beyondsw.touchmaster.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;

import app.screen.IntentUtils;

public class GestureAccDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.guide_gesture_acc_message)
                .setPositiveButton(R.string.guide_open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    IntentUtils.startIntent(this, intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
