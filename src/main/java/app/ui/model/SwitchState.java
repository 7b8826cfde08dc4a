/*
 * Mutable boolean state whose starting value comes from the constructor.
 */
package app.ui.model;

public class SwitchState {

    public SwitchState(boolean initial) {
        enabled = initial;
    }
    public boolean enabled;
}
