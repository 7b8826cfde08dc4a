/*
 * Told each time the shapes drawn on an image change (a stroke added, undone or redone), so the
 * screen can refresh its controls.
 */
package app.ui.shape;

public interface ShapeListener {
    void refreshState();
}
