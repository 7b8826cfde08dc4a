/*
 * On any change it watches, re-reads the volume into VolumeWizardView's seek bar and refreshes its
 * mute icon, keeping the panel in line with the stream.
 */
package app.quickpanel;

import android.content.Context;
import android.os.Handler;

public class VolumeObserver extends VolumeWizardView.SettingsObserver {
    public final VolumeWizardView owner;

    public VolumeObserver(VolumeWizardView volumeWizardView, Context context, Handler handler) {
        // SettingsObserver is an inner class of VolumeWizardView, so its constructor needs the
        // outer instance through this qualified super call.
        volumeWizardView.super(context, handler);
        this.owner=volumeWizardView;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.syncSeekBar();
        owner.updateMuteIcon();
    }
}
