/*
 * Mutable holder for one on/off value, set when it is constructed.
 */
package app.ui.model;

public class BoolFlag {
    public boolean enabled;

    public BoolFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
