/*
 * Puts the script picked in the CaptureOverlay on the auto-click bar, then passes it on.
 */
package app.autoclick;

import app.autoclick.action.ClickAction;

public class ConfigChangeForwarder implements CaptureOverlay.Callback {
    public final AutoClickController controller;
    public final CaptureOverlay.Callback callback;

    public ConfigChangeForwarder(AutoClickController controller, CaptureOverlay.Callback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(ClickAction action) {
        controller.load(action);
        callback.onResult(action);
    }
}
