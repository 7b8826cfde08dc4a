/*
 * Event wrapping an Page, exposed through its public field inner.
 */
package app.event;

import app.quickpanel.Page;

public class InnerStateEvent {
    public Page inner;
    public InnerStateEvent(Page panel){
        this.inner=panel;
    }

}
