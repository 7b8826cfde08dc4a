/*
 * Sets gallery item insets from the fragment's displayMode, which is read each time offsets are
 * computed, so a mode change applies at the next layout.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

public class GalleryEdgeSpacing extends RecyclerView.ItemDecoration {
    public final int edgeSpacing;
    public final int rowSpacing;
    public final GalleryFragment fragment;
    public GalleryEdgeSpacing(GalleryFragment fragment, int edgeSpacing,int rowSpacing){
        this.fragment=fragment;
        this.edgeSpacing=edgeSpacing;
        this.rowSpacing=rowSpacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams)view.getLayoutParams();
        int groupPos=layoutParams.getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        // Mode 1 pads all four sides by edgeSpacing, so with 8 px two neighbours sit 16 px apart;
        // other modes pad only top and bottom by rowSpacing.
        if(fragment.displayMode == 1){
            outRect.set(edgeSpacing, edgeSpacing, edgeSpacing, edgeSpacing);
        }else{
            outRect.set(0, rowSpacing,0,rowSpacing);
        }
    }
}
