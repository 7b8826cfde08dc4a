/*
 * A single-constant enum that acts as one shared ImageLoader. load passes the view's context, the
 * url, a cross-fade and finally the view itself through a chain of Glide calls.
 */
package app.mediapicker.model;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public enum GlideImageLoader implements ImageLoader {

    Instance;

    public void load(ImageView view, String url) {
        Glide.with(view.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }
}
