/*
 * Receives a loaded media list for one album, caches it under the album's bucket id and passes it
 * to GalleryFragment.onMediaLoaded.
 */
package app.gallery;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

import app.mediapicker.model.MediaObject;

import java.util.List;

public class GalleryResultConsumer implements io.reactivex.functions.Consumer<List<MediaObject>> {
    public final GalleryFragment fragment;
    public final GalleryFragment.Album item;
    public GalleryResultConsumer(GalleryFragment fragment, GalleryFragment.Album item){
        this.fragment=fragment;
        this.item=item;
    }
    @Override
    public void accept(List<MediaObject> data) throws Exception {
        // A null list is not cached but is still handed to onMediaLoaded.
        if(data!=null){
            fragment.mediaCache.put(item.bucket.id, data);
        }
        GalleryFragment.onMediaLoaded(fragment,item,data);

    }
}
