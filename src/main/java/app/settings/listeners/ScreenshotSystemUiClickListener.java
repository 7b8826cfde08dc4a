/*
 * Asks WindowTypes to open the com.android.systemui package, using the activity as the context,
 * when the view is clicked.
 */
package app.settings.listeners;

import android.view.View;

import floatwindow.WindowTypes;

import com.beyondsw.touchmaster.ui.ScreenshotSettingsActivity;

public class ScreenshotSystemUiClickListener implements View.OnClickListener {
    private final ScreenshotSettingsActivity activity;

    public ScreenshotSystemUiClickListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WindowTypes.openPackage(activity, "com.android.systemui");
    }
}
