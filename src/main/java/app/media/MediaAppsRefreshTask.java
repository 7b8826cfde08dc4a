/*
 * Deferred action that starts the media apps screen from the owning MediaPage's context,
 * passing along the page's target package.
 */
package app.media;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

public class MediaAppsRefreshTask implements Runnable {
    public final MediaPage owner;

    public MediaAppsRefreshTask(MediaPage musicPage) {
        this.owner = musicPage;
    }

    @Override
    public void run() {
        MediaAppsActivity.start(this.owner.getAppContext(), this.owner.targetPackage);
    }
}
