/*
 * Builds the gallery's screenshot list: files in CaptureUtils.getScreenShotDirectory() that pass
 * ImageFilenameFilter are sorted newest first, and each absolute path becomes an ImageItem.
 */
package app.gallery;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

import app.capture.popup.CaptureUtils;
import app.mediapicker.model.ImageItem;
import app.mediapicker.model.MediaObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ImageLoader implements Callable<Object> {

    public ImageLoader(GalleryFragment fragment){
    }

    @Override
    public Object call() throws Exception {
        File dir = new File(CaptureUtils.getScreenShotDirectory());
        Object ret;
        if(dir.exists()&&dir.isDirectory()){

            File[] files=dir.listFiles(new ImageFilenameFilter(this));
            // A null from listFiles (an I/O error) and an empty match both return
            // Collections.emptyList(), which callers cannot add to.
            if(files!=null&&files.length>0){

                // With files modified at 100 ms and 200 ms, the 200 one is listed first.
                Arrays.sort(files,new ImageNewestFirst(this));
                List<MediaObject> data=new ArrayList<>(files.length);
                for(File file:files){
                    MediaObject mediaObject=new ImageItem();
                    String path=file.getAbsolutePath();
                    mediaObject.url=path;
                    data.add(mediaObject);
                }

                ret=data;

            }else{
                ret=Collections.emptyList();
            }
        }else{
            ret=Collections.emptyList();
        }

        return ret;
    }
}
