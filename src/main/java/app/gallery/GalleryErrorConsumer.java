/*
 * Consumer for Throwable results that casts the received object and does nothing else.
 */
package app.gallery;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

public class GalleryErrorConsumer implements g.b.h.b_2<Throwable> {

    public GalleryErrorConsumer(GalleryFragment fragment){

    }
    @Override
    public void a(Object o) throws Exception {
        Throwable t=(Throwable)o;
    }
}
