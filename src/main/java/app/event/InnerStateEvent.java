/*
 * Event wrapping an AbstractVolumePanel, exposed through its public field inner.
 */
package app.event;

import app.quickpanel.AbstractVolumePanel;

public class InnerStateEvent {
    public AbstractVolumePanel inner;
    public InnerStateEvent(AbstractVolumePanel panel){
        this.inner=panel;
    }

}
