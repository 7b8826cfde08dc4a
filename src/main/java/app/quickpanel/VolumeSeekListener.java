/*
 * Writes seek bar moves into the owner's audio stream: each user drag sets currentVolume and the
 * stream volume to the bar's progress, with flags from VolumeWizardView.computeVolumeFlags.
 */
package app.quickpanel;

import android.media.AudioManager;
import android.widget.SeekBar;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VolumeWizardView owner;

    public VolumeSeekListener(VolumeWizardView volumeWizardView) {
        this.owner=volumeWizardView;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write the volume; a bar moved from code never writes the value back to
        // the stream.
        if (fromUser) {
            if (owner.audioManager != null) {
                owner.currentVolume = progress;
                int flags = VolumeWizardView.computeVolumeFlags(owner.audioManager,false);
                // If the first call throws, it retries once with FLAG_SHOW_UI added; a second
                // failure is swallowed, and currentVolume keeps the new progress either way.
                try {
                    owner.audioManager.setStreamVolume(owner.streamType, progress,flags);
                } catch (Throwable e) {
                    try {
                        owner.audioManager.setStreamVolume(owner.streamType, progress, flags | AudioManager.FLAG_SHOW_UI);
                    }catch (Throwable e2){
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
