/*
 * Wraps ScreenRecordUtils.showSyvaTra(2) in a Runnable so the call can run later.
 */
package app.autoclick;

import app.media.ScreenRecordUtils;

public class DeferredCallRunnable implements Runnable {

    public DeferredCallRunnable(FloatMenuView menuView) {
    }

    @Override
    public void run() {
        ScreenRecordUtils.showSyvaTra(2);
    }
}
