/*
 * Tag type whose constructor takes a string but stores nothing.
 */
package app.gallery;

public class GalleryTag {

    public GalleryTag(String tag) {
    }
}
