/*
 * Loads the bucket list for the activity's selected media type, passing the activity as the
 * Context for the media store query.
 */
package app.mediapicker.model;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class BucketLoadCallable implements Callable<List<MediaBucket>> {
    public final LocalMediaPickerActivity activity;
    public BucketLoadCallable(LocalMediaPickerActivity activity){
        this.activity=activity;
    }

    @Override
    public List<MediaBucket> call() throws Exception {
        List<MediaBucket> buckets = null;
        // mediaType 1 queries image buckets and 2 queries video buckets. Any other value yields an
        // immutable empty list, which BucketListConsumer does not publish.
        switch (activity.options.mediaType) {
            case 1: // images
                buckets = MediaStoreQuery.queryImageBuckets(activity);
                break;
            case 2: // videos
                buckets = MediaStoreQuery.queryVideoBuckets(activity);
                break;
            default:
                buckets = Collections.emptyList();
                break;
        }
        return buckets;
    }

}
