/*
 * Collects image and video entries for one mediaType from MediaStoreQuery into a single list
 * ordered by DateDescComparator, using the fragment's context for both queries.
 */
package app.gallery;

import android.content.Context;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

import app.mediapicker.model.DateDescComparator;
import app.mediapicker.model.MediaObject;
import app.mediapicker.model.MediaStoreQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class MediaMerger implements Callable<Object> {
    public final int mediaType;
    public final GalleryFragment fragment;
    public MediaMerger(GalleryFragment fragment,int mediaType){
        this.fragment=fragment;
        this.mediaType=mediaType;
    }

    @Override
    public Object call() throws Exception {
        Context context=fragment.getSafeContext();
        List<MediaObject> images = MediaStoreQuery.queryImages(context,mediaType);
        List<MediaObject> videos = MediaStoreQuery.queryVideos(context,mediaType);
        // A null list counts as zero items, so the other type is still merged.
        int videosSize = videos == null ? 0 : videos.size();
        int imagesSize = images == null ? 0 : images.size();
        List<MediaObject> merge=null;
        // Videos go in first, then images; because Collections.sort is stable, entries the
        // comparator ranks equal keep videos ahead of images.
        if(videosSize >0){
            merge = new ArrayList<>(videosSize);
            merge.addAll(videos);
        }
        if(imagesSize >0){
            if(merge==null){
                merge = new ArrayList<>(imagesSize);
            }
            merge.addAll(images);
        }
        if(merge!=null){
            Collections.sort(merge,new DateDescComparator());
        }
        // With 3 videos and 2 images the result holds 5 sorted entries; with none, it is an
        // immutable empty list.
        return merge==null?Collections.<MediaObject>emptyList():merge;
    }
}
