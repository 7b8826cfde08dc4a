/*
 * Refreshes the edit screen's controls each time the shape callback fires. It marks the screen as
 * edited, mirrors the doodle view's undo and redo availability on the buttons, and syncs the pen
 * style selection.
 */
package app.capture.popup;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

import app.ui.shape.ShapeListener;

// Updates the undo/redo button states and the pen style selection.
public class ToolStateUpdater implements ShapeListener {
    public final CapEditActivity applyToolState;

    public ToolStateUpdater(CapEditActivity activity) {
        this.applyToolState = activity;
    }

    @Override
    public void refreshState() {
        if (!applyToolState.hasEdits) {
            applyToolState.hasEdits = true;
        }
        // Unavailable actions are disabled and drawn at 30% opacity; available ones get full
        // opacity.
        if (applyToolState.doodleView.canUndo()) {
            applyToolState.undoButton.setEnabled(true);
            applyToolState.undoButton.setAlpha(1.0f);
        } else {
            applyToolState.undoButton.setEnabled(false);
            applyToolState.undoButton.setAlpha(0.3f);
        }
        if (applyToolState.doodleView.canRedo()) {
            applyToolState.redoButton.setEnabled(true);
            applyToolState.redoButton.setAlpha(1.0f);
        } else {
            applyToolState.redoButton.setEnabled(false);
            applyToolState.redoButton.setAlpha(0.3f);
        }
        int style = applyToolState.doodleView.getPenStyle();
        // Only styles 2 and 1 call a selection handler; any other value leaves the current
        // selection as it is.
        if (style == 2) {
            applyToolState.onPenStyle2Selected();
        } else if (style == 1) {
            applyToolState.onPenStyle1Selected();
        }
    }
}
