/*
 * Panel listener that keeps the owning MusicPage and its VolumeWizardView and always reports
 * itself enabled; neither stored reference is read here.
 */
package app.media;

import app.quickpanel.VolumeWizardView;

public class ScreenRecordPermissionCallback implements VolumeWizardView.PanelListener {
    public final MusicPage owner;
    public final VolumeWizardView settings;

    public ScreenRecordPermissionCallback(MusicPage musicPage, VolumeWizardView musicSettings) {
        this.owner = musicPage;
        this.settings = musicSettings;
    }

    public boolean isEnabled() {
        return true;
    }
}
