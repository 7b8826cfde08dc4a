/*
 * A Runnable that opens ScreenshotSettingsActivity from its Context: through TouchActivity.start
 * when the overlay permission (WindowTypes.canDraw) is granted, otherwise through IntentUtils.startActivitySafely.
 */
package app.quickpanel;

import android.content.Context;

import floatwindow.WindowTypes;
import app.screen.IntentUtils;
import com.beyondsw.touchmaster.ui.ScreenshotSettingsActivity;
import com.beyondsw.touchmaster.ui.TouchActivity;

public final class ScreenshotSettingsLauncher implements Runnable {
    public final Context context;

    public ScreenshotSettingsLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (WindowTypes.canDraw(context)) {
            TouchActivity.start(context, ScreenshotSettingsActivity.class);
        } else {
            IntentUtils.startActivitySafely(context, ScreenshotSettingsActivity.class);
        }
    }
}
