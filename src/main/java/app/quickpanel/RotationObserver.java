/*
 * Forwards every change of the setting it watches (QuickToggles registers it for
 * ACCELEROMETER_ROTATION) to the owner's listener as the ROTATION item, when a listener is set.
 */
package app.quickpanel;

import android.content.Context;
import android.os.Handler;

import app.navbar.ToggleItem;
import app.screen.SettingObserver;

public class RotationObserver extends SettingObserver {
    public final QuickToggles owner;
    public RotationObserver(QuickToggles toggles, Context context, String name, Handler handler) {
        super(context, name, handler);
        this.owner=toggles;
    }

    @Override
    public void onChange(boolean reg) {
        if (owner.listener!=null){
            owner.listener.onItemChanged(ToggleItem.ROTATION);
        }
    }
}
