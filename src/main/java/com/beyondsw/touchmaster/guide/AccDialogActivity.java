/*
 * Asks the user to turn on the accessibility service, which the auto-clicker needs, and opens the accessibility settings.
 */
package com.beyondsw.touchmaster.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;

public class AccDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        GuideDialog.show(this, R.string.guide_acc_message, intent);
    }
}
