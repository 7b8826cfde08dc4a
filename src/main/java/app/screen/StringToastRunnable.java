/*
 * Captures a Context, a literal message and a duration, so that a single MediaSessionCompat.toast call
 * with those values can be deferred and executed later as a Runnable.
 */
package app.screen;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

public final class StringToastRunnable implements Runnable {

    public final Context context;
    public final String message;
    public final int duration;

    public StringToastRunnable(final Context context, final String message, final int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        MediaSessionCompat.toast(context, message, duration);
    }
}
