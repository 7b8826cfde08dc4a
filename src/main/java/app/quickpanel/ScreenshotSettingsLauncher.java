/*
 * A Runnable that opens ScreenshotSettingsActivity from its Context: through TouchActivity.start
 * when OverlayPermission.isGranted() is true, otherwise through IntentUtils.startActivitySafely.
 */
package app.quickpanel;

import android.content.Context;

import app.boost.labels.OverlayPermission;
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
        if (OverlayPermission.isGranted()) {
            TouchActivity.start(context, ScreenshotSettingsActivity.class);
        } else {
            IntentUtils.startActivitySafely(context, ScreenshotSettingsActivity.class);
        }
    }
}
