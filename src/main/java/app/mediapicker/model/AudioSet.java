/*
 * Plain data holder for an audio album: cover, album id, title, item count and description, all
 * public and unvalidated. toString prints every field except description, and labels count as cnt.
 */
package app.mediapicker.model;

import app.layout.util.ViewStringUtils;

public class AudioSet {
    public String cover;
    public int albumId;
    public String title;
    public int count;
    public String description;

    @Override
    public String toString() {
        return ViewStringUtils.startBuilder("AudioSet{cover='")
                .append(cover)
                .append('\'')
                .append(", albumId=")
                .append(albumId)
                .append(", title='")
                .append(title)
                .append('\'')
                .append(", cnt=")
                .append(count)
                .append('}')
                .toString();
    }
}
