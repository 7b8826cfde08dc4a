/*
 * A single-constant enum that acts as one shared ImageLoader. load passes the view's context, the
 * url, c_2.a() and finally the view itself through a chain of e_2 calls.
 */
package app.mediapicker.model;

import android.widget.ImageView;

import e.c.a.e_2;
import e.c.a.q.q.d.c_2;

public enum GlideImageLoader implements ImageLoader {

    Instance;

    public void load(ImageView view, String url) {
        e_2.c(view.getContext())
                .a(url)
                .a(c_2.a())
                .a(view);
    }
}
