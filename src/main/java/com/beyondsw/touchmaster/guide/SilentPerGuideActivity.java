/*
 * Asks for Do Not Disturb access, which the ringer toggle and the volume page need, and opens that settings screen.
 */
package com.beyondsw.touchmaster.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;

public class SilentPerGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        GuideDialog.show(this, R.string.guide_silent_message, intent);
    }
}
