/*
 * Asks for the permission to change system settings, which the rotation and brightness toggles need, and opens that settings screen.
 */
package com.beyondsw.touchmaster.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;

import app.screen.IntentUtils;

public class WriteSettingsGuide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.guide_write_settings_message)
                .setPositiveButton(R.string.guide_open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    IntentUtils.startIntent(this, intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
