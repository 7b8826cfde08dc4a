/*
 * Relays changes of one named system setting to the owning BrightnessPage, which refreshes its
 * brightness bar on every notification.
 */
package app.quickpanel;

import android.content.Context;
import android.os.Handler;

import app.screen.SettingObserver;

public class BrightnessLevelObserver extends SettingObserver {
    public final BrightnessPage owner;

    public BrightnessLevelObserver(BrightnessPage page, Context context, String settingName, Handler handler) {
        super(context, settingName, handler);
        owner = page;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.updateBrightnessBar();
    }
}
