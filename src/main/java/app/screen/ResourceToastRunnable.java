/*
 * Captures a Context, a string resource id and a duration, so that a single MediaSessionCompat.toast
 * call with those values can be deferred and executed later as a Runnable.
 */
package app.screen;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

public final class ResourceToastRunnable implements Runnable {

    public final Context context;
    public final int resId;
    public final int duration;

    public ResourceToastRunnable(final Context context, final int resId, final int duration) {
        this.context = context;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        MediaSessionCompat.toast(context, resId, duration);
    }
}
