/*
 * The dialog that each permission guide screen shows: its message, a button that opens the given
 * settings page, and Cancel. The screen closes when the dialog does.
 */
package com.beyondsw.touchmaster.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.beyondsw.touchmaster.R;

import app.screen.IntentUtils;

public class GuideDialog {

    public static void show(final Activity activity, int messageRes, final Intent settings) {
        show(activity, messageRes, settings, null);
    }

    /** The same, and buttons, when given, hears which button was pressed. */
    public static void show(final Activity activity, int messageRes, final Intent settings, final DialogInterface.OnClickListener buttons) {
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(R.string.guide_open_settings, (dialog, which) -> {
                    IntentUtils.startIntent(activity, settings);
                    if (buttons != null) {
                        buttons.onClick(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, buttons)
                .setOnDismissListener(dialog -> activity.finish())
                .show();
    }
}
