/*
 * The media type of a file, told by its name's extension, for the details dialog.
 */
package app.media;

import java.util.Locale;

public class MediaInfo {

    public static class Entry {
        public final String type;

        public Entry(String type) {
            this.type = type;
        }
    }

    /** The entry for the path's extension, or null for one that is not an image or video. */
    public static Entry find(String path) {
        if (path == null) {
            return null;
        }
        String name = path.toLowerCase(Locale.US);
        if (name.endsWith(".png")) {
            return new Entry("image/png");
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return new Entry("image/jpeg");
        } else if (name.endsWith(".webp")) {
            return new Entry("image/webp");
        } else if (name.endsWith(".mp4")) {
            return new Entry("video/mp4");
        }
        return null;
    }
}
