/*
 * Sorts newest first: for file1 at 1000 ms and file2 at 3000 ms, l is 2000 and compare returns 1.
 */
package app.gallery;

import java.io.File;
import java.util.Comparator;

public class ImageNewestFirst implements  Comparator<File>{
        public ImageNewestFirst(ImageLoader loader){
        }
        @Override
        public int compare(File file1, File file2) {
            long l=file2.lastModified()-file1.lastModified();
            return l>0?1:(l<0?-1:0);
        }
    }
