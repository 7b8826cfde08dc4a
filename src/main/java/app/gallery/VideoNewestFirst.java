/*
 * Orders files newest first by mapping the long lastModified difference to -1, 0 or 1; a missing
 * file reports 0 and sorts last.
 */
package app.gallery;

import java.io.File;
import java.util.Comparator;

public class VideoNewestFirst implements  Comparator<File>{
        public VideoNewestFirst(VideoLoader loader){
        }
        @Override
        public int compare(File file1, File file2) {
            long l=file2.lastModified()-file1.lastModified();
            return l>0?1:(l<0?-1:0);
        }
    }
