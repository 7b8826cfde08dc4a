/*
 * A Runnable that opens SrSettingsActivity from its Context: through TouchActivity.start when
 * the overlay permission (WindowTypes.canDraw) is granted, otherwise through IntentUtils.startActivitySafely.
 */
package app.quickpanel;

import android.content.Context;

import floatwindow.WindowTypes;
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
        if (WindowTypes.canDraw(context)) {
            TouchActivity.start(context, SrSettingsActivity.class);
        } else {
            IntentUtils.startActivitySafely(context, SrSettingsActivity.class);
        }
    }
}
