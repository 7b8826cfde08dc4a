/*
 * The launcher's dialog builder: an AlertDialog.Builder that takes the dark theme when the
 * launcher's dark-theme preference is on.
 */
package com.ss.squarehome2;

import android.app.AlertDialog;
import android.content.Context;

public class MyAlertDialogBuilder extends AlertDialog.Builder {
    public MyAlertDialogBuilder(Context context) {
        super(context, P.applyDarkTheme(context) ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
