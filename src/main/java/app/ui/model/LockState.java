/*
 * Public boolean flag whose starting value comes from the constructor.
 */
package app.ui.model;

public class LockState {

    public boolean enabled;

    public LockState(boolean on) {
        this.enabled = on;
    }
}
