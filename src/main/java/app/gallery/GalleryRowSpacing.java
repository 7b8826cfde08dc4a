/*
 * Gives every item the same inset on all four sides; the fragment argument is not stored.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

public class GalleryRowSpacing extends RecyclerView.ItemDecoration {
    public final int spacing;
    public GalleryRowSpacing(GalleryFragment fragment,int spacing){
        this.spacing=spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams)view.getLayoutParams();
        int groupPos=layoutParams.getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        // Offsets add up between neighbours: a spacing of 6 leaves a 12 px gap between items and 6
        // px next to the list's edges.
        outRect.set(spacing, spacing, spacing, spacing);

    }
}
