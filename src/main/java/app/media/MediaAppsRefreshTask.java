/*
 * Deferred action that starts the media apps screen from the owning MusicPage's player context,
 * passing along the page's target package.
 */
package app.media;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

public class MediaAppsRefreshTask implements Runnable {
    public final MusicPage owner;

    public MediaAppsRefreshTask(MusicPage musicPage) {
        this.owner = musicPage;
    }

    @Override
    public void run() {
        MediaAppsActivity.start(MusicPage.getPlayerContext(this.owner), this.owner.targetPackage);
    }
}
