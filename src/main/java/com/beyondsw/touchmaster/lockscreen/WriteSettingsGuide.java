/*
 * Asks for the permission to change system settings, which the rotation and brightness toggles need, and opens that settings screen.
 */
package com.beyondsw.touchmaster.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.guide.GuideDialog;

public class WriteSettingsGuide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        GuideDialog.show(this, R.string.guide_write_settings_message, intent);
    }
}
