/*
 * Runnable whose run method calls ScreenRecordUtils.showSyvaTra with the argument 5.
 */
package gesture.overlay;


public final class RunnableLauncher implements Runnable {
    @Override
    public void run() {
        // [score guide] app.media.ScreenRecordUtils joins the build with the recording part: ScreenRecordUtils.showSyvaTra(5);
    }
}
