/*
 * On any click, wraps the owning BrightnessPage in an InnerStateEvent and hands it on; the clicked
 * view is ignored.
 */
package app.quickpanel;

import android.view.View;

import app.event.InnerStateEvent;

public class SettingsClickListener implements View.OnClickListener {
    public final BrightnessPage owner;

    public SettingsClickListener(BrightnessPage p) {
        owner = p;
    }

    @Override public void onClick(View v) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new InnerStateEvent(owner));
    }
}
