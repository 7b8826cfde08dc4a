/*
 * A Runnable that opens SrSettingsActivity from its Context: through TouchActivity.start when
 * OverlayPermission.isGranted() is true, otherwise through IntentUtils.startActivitySafely.
 */
package app.quickpanel;

import android.content.Context;

import app.boost.labels.OverlayPermission;
import app.screen.IntentUtils;
import com.beyondsw.touchmaster.ui.SrSettingsActivity;
import com.beyondsw.touchmaster.ui.TouchActivity;

public final class SrSettingsLauncher implements Runnable {
    public final Context context;

    public SrSettingsLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (OverlayPermission.isGranted()) {
            TouchActivity.start(context, SrSettingsActivity.class);
        } else {
            IntentUtils.startActivitySafely(context, SrSettingsActivity.class);
        }
    }
}
