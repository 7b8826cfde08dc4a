/*
 * Asks for the permission to draw over other apps, which the dot and the menu need, and opens that settings screen.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.guide.GuideDialog;

import app.analytics.EventTracker;

public class FloatGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        GuideDialog.show(this, R.string.guide_float_message, intent, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                EventTracker.logFloatGuideClickOk();
            } else {
                EventTracker.logFloatGuideClose();
            }
        });
    }
}
