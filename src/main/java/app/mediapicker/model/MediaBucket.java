/*
 * One folder (bucket) of the media store: its id, name, number of files, the path of its cover
 * file and its newest date. ImageBucket and VideoBucket are its two kinds.
 */
package app.mediapicker.model;

public class MediaBucket {
    public int id;
    public String name;
    public int count;
    public String cover;
    public long dateModified;
}
