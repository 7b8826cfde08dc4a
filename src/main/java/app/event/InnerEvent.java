/*
 * Event wrapping a ToggleItem, exposed through its public field inner.
 */
package app.event;

import app.navbar.ToggleItem;

public class InnerEvent {
    public ToggleItem inner;
    public InnerEvent(ToggleItem toggle){
        this.inner=toggle;
    }

}
