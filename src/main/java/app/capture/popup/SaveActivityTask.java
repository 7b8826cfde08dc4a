/*
 * Lets CapSaveActivity.handleDelayed be posted to a Handler as a Runnable for the given activity.
 */
package app.capture.popup;

import com.beyondsw.touchmaster.screenshot.CapSaveActivity;

public class SaveActivityTask implements Runnable {
    public final CapSaveActivity activity;

    public SaveActivityTask(CapSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CapSaveActivity.handleDelayed(activity);
    }
}
