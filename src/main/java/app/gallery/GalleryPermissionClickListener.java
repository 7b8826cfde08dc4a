/*
 * On click, this either opens the app's details screen or asks the fragment to request storage
 * permission.
 */
package app.gallery;

import android.Manifest;
import android.view.View;

import com.beyondsw.touchmaster.gallery.GalleryFragment;

import app.screen.IntentUtils;

public class GalleryPermissionClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;
    public GalleryPermissionClickListener(GalleryFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View view) {
        // Without a pending request or rationale, the permission can only be granted in the app settings
        if(!fragment.canRequestPermission&&(!fragment.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
            IntentUtils.openAppDetails(fragment.getSafeContext(),fragment.getPackageName2());
        }else{
            fragment.requestStoragePermission();
        }
    }
}
