/*
 * Receives the loaded bucket list, puts an aggregate "all" bucket at the front, and publishes the
 * list to the activity's buckets field and to bucketListView.
 */
package app.mediapicker.model;

import android.app.Activity;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;

import java.util.List;

public class BucketListConsumer implements io.reactivex.functions.Consumer<List<MediaBucket>> {
    public final LocalMediaPickerActivity activity;
    public BucketListConsumer(LocalMediaPickerActivity activity){
        this.activity=activity;
    }

    @Override
    public void accept(List<MediaBucket> image_buckets) throws Exception {
        // An empty list is ignored and nothing is published. This also keeps add(0, …) away from
        // the immutable empty list that the queries can return.
        if (image_buckets.size() > 0) {
            int photoCnt = 0;
            // The aggregate count is the sum of all bucket counts; for example, counts 3 and 5
            // give 8.
            for (MediaBucket b : image_buckets) {
                photoCnt += b.count;
            }
            MediaBucket allMediaBucket ;
            // media type 1: images
            if (activity.options.mediaType==1){
                allMediaBucket = new ImageBucket();
            }else {
                // Any mediaType other than 1 gets a VideoBucket.
                allMediaBucket = new VideoBucket();
            }
            allMediaBucket.id = MediaStoreQuery.allBucketId;
            allMediaBucket.name = ((Activity)activity).getString(activity.getAllBucketNameRes());
            allMediaBucket.count = photoCnt;
            // The cover is taken from whichever bucket comes first in the incoming list.
            allMediaBucket.cover = image_buckets.get(0).cover;
            image_buckets.add(0, allMediaBucket);
            activity.buckets = image_buckets;
            activity.bucketListView.setData(image_buckets);
        }
    }
}
