/*
 * Accepts the screenshot files of the capture folder: names ending in .png, .jpeg or .jpg,
 * whatever their case.
 */
package app.gallery;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFilenameFilter implements FilenameFilter {
    public ImageFilenameFilter(ImageLoader loader) {
    }

    @Override
    public boolean accept(File file, String s) {
        String name = s.toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".jpg");
    }
}
