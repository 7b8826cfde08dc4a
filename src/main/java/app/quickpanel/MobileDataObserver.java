/*
 * Reports every change of the watched setting (QuickToggles passes "mobile_data" with global true)
 * to the owner's listener as the DATA item, when a listener is set.
 */
package app.quickpanel;

import android.content.Context;
import android.os.Handler;

import app.navbar.ToggleItem;
import app.screen.SettingObserver;

public class MobileDataObserver extends SettingObserver {
    public final QuickToggles owner;

    public MobileDataObserver(QuickToggles owner, Context context, String name, Handler handler, boolean global) {
        super(context, name, handler, global);
        this.owner=owner;
    }

    @Override
    public void onChange(boolean reg) {
        if (owner.listener!=null){
            owner.listener.onItemChanged(ToggleItem.DATA);
        }
    }
}
