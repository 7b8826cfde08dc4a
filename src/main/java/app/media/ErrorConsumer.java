/*
 * Accepts the Throwable delivered on failure and takes no action with it; the activity argument is
 * not stored.
 */
package app.media;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    public ErrorConsumer(MediaAppsActivity mediaAppsActivity) {
    }

    @Override
    public void accept(Throwable obj) throws Exception {
    }
}
