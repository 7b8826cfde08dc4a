package app.quickpanel;

/**
 * Keeps the given FloatMenu as a QuickPanel.Listener and overrides nothing.
 */
public class FloatMenuListener implements QuickPanel.Listener {
    public final FloatMenu menu;

    public FloatMenuListener(FloatMenu menu) {
        this.menu = menu;
    }
}
