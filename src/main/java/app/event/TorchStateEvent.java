/*
 * Carries the torch's new state; TorchManager creates one after each successful switch.
 */
package app.event;

public class TorchStateEvent {
    public boolean on;
    public TorchStateEvent(boolean on){
        this.on=on;
    }
}
