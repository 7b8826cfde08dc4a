/*
 * Builds the gallery's recording list: it lists .mp4 files in
 * CaptureUtils.getScreenRecordDirectory(), sorts them newest first and wraps each absolute path in
 * a VideoItem.
 */
package app.gallery;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

import app.capture.popup.CaptureUtils;
import app.mediapicker.model.MediaObject;
import app.mediapicker.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoLoader implements Callable<Object> {
    /**
     * The fragment argument is not kept; call depends only on the directory.
     */
    public VideoLoader(GalleryFragment fragment){
    }
    @Override
    public Object call() throws Exception {
        File dir = new File(CaptureUtils.getScreenRecordDirectory());
        Object ret;
        if(dir.exists()&&dir.isDirectory()){

            File[] files=dir.listFiles(new VideoFilenameFilter(this));
            // listFiles returns null on an I/O error, so both null and no matches give an
            // immutable empty list.
            if(files!=null&&files.length>0){

                // For files modified at 100 ms and 200 ms, the 200 one comes first.
                Arrays.sort(files,new VideoNewestFirst(this));
                List<MediaObject> data=new ArrayList<>(files.length);
                for(File file:files){
                    MediaObject mediaObject=new VideoItem();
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
