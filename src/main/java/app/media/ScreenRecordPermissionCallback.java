/*
 * Panel listener that keeps the owning MediaPage and its VolumeWizardView and always reports
 * itself enabled; neither stored reference is read here.
 */
package app.media;

import app.quickpanel.VolumeWizardView;

public class ScreenRecordPermissionCallback implements VolumeWizardView.PanelListener {
    public final MediaPage owner;
    public final VolumeWizardView settings;

    public ScreenRecordPermissionCallback(MediaPage musicPage, VolumeWizardView musicSettings) {
        this.owner = musicPage;
        this.settings = musicSettings;
    }

    public boolean isEnabled() {
        return true;
    }
}
