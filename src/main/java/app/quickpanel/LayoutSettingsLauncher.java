/*
 * A Runnable that opens LayoutSettingsActivity for one index. With overlay permission it starts
 * TouchActivity with the target class and index as extras through IntentUtils.startIntentSafely;
 * otherwise it calls LayoutSettingsActivity.start directly.
 */
package app.quickpanel;

import android.content.Context;
import android.content.Intent;

import app.boost.labels.OverlayPermission;
import app.screen.IntentUtils;
import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;
import com.beyondsw.touchmaster.ui.TouchActivity;

public final class LayoutSettingsLauncher implements Runnable {
    public final Context context;
    public final int index;

    public LayoutSettingsLauncher(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        if (OverlayPermission.isGranted()) {
            Intent i=new Intent(context,TouchActivity.class);
            // Class is Serializable, so the target activity travels as a serializable extra.
            i.putExtra("target",LayoutSettingsActivity.class);
            i.putExtra("index", index);
            i.putExtra("token", TouchActivity.TOKEN);
            IntentUtils.startIntentSafely(context, i,false);
        } else {
            LayoutSettingsActivity.start(context,index);
        }
    }
}
