/*
 * Consumer for Throwable results that casts the received object and does nothing else.
 */
package app.gallery;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

public class GalleryErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public GalleryErrorConsumer(GalleryFragment fragment){

    }
    @Override
    public void accept(Throwable o) throws Exception {
    }
}
