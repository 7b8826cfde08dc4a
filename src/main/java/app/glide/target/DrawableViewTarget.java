/*
 * Image-load target that puts a loaded drawable on a view through m.a and then tells an optional
 * LoadCallback that the load finished.
 */
package app.glide.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.e.g.m;

import e.c.a.u.i.f_2;
import e.c.a.u.j.d_2;

public final class DrawableViewTarget extends f_2 {

    public final View view;
    public final LoadCallback callback;

    public DrawableViewTarget(final View view, final LoadCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    // sets the loaded drawable as the view's background
    @Override
    public void a(final Object resource,
            final d_2 transition) {
        final Drawable drawable = (Drawable) resource;
        m.a(this.view, drawable);
        // The callback may be null; the drawable is still applied, and only the notification is
        // skipped.
        if (this.callback != null) {
            callback.onComplete();
        }
    }
}
