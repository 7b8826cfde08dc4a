/*
 * Deferred task that starts a screen capture through the ScreenCapture singleton with the given
 * bundle; the panel argument is not stored.
 */
package app.brush;

import android.os.Bundle;

import app.capture.popup.ScreenCapture;

public class SendActionRunnable implements Runnable {
    public final Bundle bundle;

    public SendActionRunnable(BrushPanel panel, Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        ScreenCapture.InstanceHolder.INSTANCE.startCapture(this.bundle);
    }
}
