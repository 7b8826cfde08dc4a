/*
 * Image-load target that puts a loaded drawable on a view through ViewCompat.setBackground and then tells an optional
 * LoadCallback that the load finished.
 */
package app.glide.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class DrawableViewTarget extends SimpleTarget<Drawable> {

    public final View view;
    public final LoadCallback callback;

    public DrawableViewTarget(final View view, final LoadCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    // sets the loaded drawable as the view's background
    @Override
    public void onResourceReady(final Drawable resource,
            final Transition<? super Drawable> transition) {
        ViewCompat.setBackground(this.view, resource);
        // The callback may be null; the drawable is still applied, and only the notification is
        // skipped.
        if (this.callback != null) {
            callback.onComplete();
        }
    }
}
