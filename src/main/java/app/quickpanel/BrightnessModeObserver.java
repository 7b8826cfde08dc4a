/*
 * Forwards change notifications for one named system setting to the owning BrightnessPage, which
 * re-reads the auto-brightness state on every notification.
 */
package app.quickpanel;

import android.content.Context;
import android.os.Handler;

import app.screen.SettingObserver;

public class BrightnessModeObserver extends SettingObserver {
    public final BrightnessPage owner;

    public BrightnessModeObserver(BrightnessPage page, Context context, String settingName, Handler handler) {
        super(context, settingName, handler);
        owner = page;
    }

    @Override public void onChange(boolean selfChange) {
        owner.updateAutoBrightness();
    }
}
