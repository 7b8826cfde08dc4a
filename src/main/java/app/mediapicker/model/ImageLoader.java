/*
 * A marker interface with no methods, implemented by GlideImageLoader.
 */
package app.mediapicker.model;

public interface ImageLoader {
}
