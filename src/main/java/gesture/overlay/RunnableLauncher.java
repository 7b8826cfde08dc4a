/*
 * Runnable whose run method calls ScreenRecordUtils.showSyvaTra with the argument 5.
 */
package gesture.overlay;

import app.media.ScreenRecordUtils;

public final class RunnableLauncher implements Runnable {
    @Override
    public void run() {
        ScreenRecordUtils.showSyvaTra(5);
    }
}
