/*
 * Asks for Do Not Disturb access, which the ringer toggle and the volume page need, and opens that settings screen.
 */
package com.beyondsw.touchmaster.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;

import app.screen.IntentUtils;

public class SilentPerGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.guide_silent_message)
                .setPositiveButton(R.string.guide_open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    IntentUtils.startIntent(this, intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
