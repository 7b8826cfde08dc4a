/*
 * Deferred action that starts SilentPerGuideActivity through CaptureUtils, with the receiver
 * context taken from the owning MediaPage when it runs.
 */
package app.media;

import app.capture.popup.CaptureUtils;

import com.beyondsw.touchmaster.guide.SilentPerGuideActivity;

public class SilentPerGuideLauncher implements Runnable {
    public final MediaPage owner;

    public SilentPerGuideLauncher(MediaPage musicPage) {
        this.owner = musicPage;
    }

    @Override
    public void run() {
        CaptureUtils.startServiceActivity(this.owner.getAppContext(), SilentPerGuideActivity.class);
    }
}
