/*
 * Accepts names ending in .mp4 in any letter case, such as CLIP.MP4, whatever the directory.
 */
package app.gallery;

import java.io.File;
import java.io.FilenameFilter;

public class VideoFilenameFilter implements FilenameFilter {
    public VideoFilenameFilter(VideoLoader loader){
    }
    @Override
    public boolean accept(File file, String s) {
        return s.toLowerCase().endsWith(".mp4");
    }
}
