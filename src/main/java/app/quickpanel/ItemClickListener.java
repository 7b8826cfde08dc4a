/*
 * Click handler for VolumeWizardView. With a listener set, that listener must be a
 * ScreenRecordPermissionCallback, and the tap removes the volume view from its MediaPage, closes
 * the settings and clears the page's reference. Without a listener it passes an InnerStateEvent
 * for the view to EventBus.getDefault().post.
 */
package app.quickpanel;

import android.view.View;

import app.event.InnerStateEvent;
import app.media.MediaPage;
import app.media.ScreenRecordPermissionCallback;

public class ItemClickListener implements View.OnClickListener {
    public final VolumeWizardView owner;

    public ItemClickListener(VolumeWizardView volumeWizardView) {
        this.owner=volumeWizardView;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            ScreenRecordPermissionCallback callback= (ScreenRecordPermissionCallback) owner.listener;
            MediaPage musicPage=callback.owner;
            musicPage.animator.removeView(musicPage.volumeView);
            callback.settings.onDetach();
            // Cleared after removal, so the page no longer holds the detached view.
            musicPage.volumeView =null;
        }else{
            org.greenrobot.eventbus.EventBus.getDefault().post(new InnerStateEvent(owner));
        }
    }
}
