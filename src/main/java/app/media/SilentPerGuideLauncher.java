/*
 * Deferred action that starts SilentPerGuideActivity through CaptureUtils, with the receiver
 * context taken from the owning MusicPage when it runs.
 */
package app.media;

import app.capture.popup.CaptureUtils;

import com.beyondsw.touchmaster.guide.SilentPerGuideActivity;

public class SilentPerGuideLauncher implements Runnable {
    public final MusicPage owner;

    public SilentPerGuideLauncher(MusicPage musicPage) {
        this.owner = musicPage;
    }

    @Override
    public void run() {
        CaptureUtils.startServiceActivity(MusicPage.getReceiverContext(this.owner), SilentPerGuideActivity.class);
    }
}
