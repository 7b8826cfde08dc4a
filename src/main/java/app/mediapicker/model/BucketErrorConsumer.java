/*
 * On a load failure, sets the activity's bucket list to null, so readers of activity.buckets see
 * no list at all.
 */
package app.mediapicker.model;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;

public class BucketErrorConsumer implements io.reactivex.functions.Consumer<Throwable>{
    public final LocalMediaPickerActivity activity;
    public BucketErrorConsumer(LocalMediaPickerActivity activity){
        this.activity=activity;
    }
    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.buckets = null;
    }
}
