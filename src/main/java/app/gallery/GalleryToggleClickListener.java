/*
 * Toggles the fragment's grid: a visible grid is hidden, and a hidden one is shown when
 * gridAvailable is true.
 */
package app.gallery;

import android.view.View;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

public class GalleryToggleClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;
    public GalleryToggleClickListener(GalleryFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View view){
        if(fragment.mGridRecyclerView.getVisibility()==View.VISIBLE){
            fragment.hideGrid();
        }else if(fragment.gridAvailable){
            fragment.showGrid();
        }
    }
}
