/*
 * Pairs a bitmap with a file path, and both fields stay public and mutable.
 */
package app.ui.model;

import android.graphics.Bitmap;

public class ImageResult {
    public Bitmap image;
    public String path;

    public ImageResult(Bitmap image, String path) {
        this.image = image;
        this.path = path;
    }
}
