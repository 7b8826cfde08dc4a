/*
 * Accepts the Throwable delivered on failure and takes no action with it; the activity argument is
 * not stored.
 */
package app.media;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

import g.b.h.b_2;

public class ErrorConsumer implements b_2<Throwable> {
    public ErrorConsumer(MediaAppsActivity mediaAppsActivity) {
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
    }
}
