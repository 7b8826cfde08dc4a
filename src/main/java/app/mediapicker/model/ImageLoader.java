/*
 * Loads a media file's picture into an image view; GlideImageLoader implements it.
 */
package app.mediapicker.model;

import android.widget.ImageView;

public interface ImageLoader {
    void load(ImageView view, String url);
}
