/*
 * Handles a dialog button press for an Activity: the positive button opens the system details page
 * for the Activity's own package, and every button finishes the Activity.
 */
package app.screen;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * app settings dialog listener
 */
public final class AppSettingsDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AppSettingsDialogListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@SuppressWarnings("UnusedParameters") final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 打开设置页面
            IntentUtils.openAppDetails(activity, activity.getPackageName());
        }
        activity.finish();
    }
}
