/*
 * Touch listener for an EdgeWindow's view that hands every MotionEvent to the window's DragHelper,
 * which turns the raw events into the window's drag callbacks.
 */
package gesture.overlay;

import android.view.MotionEvent;
import android.view.View;

import app.drag.DragHelper;

public class OverlayTouchListener implements View.OnTouchListener {
    public final DragHelper gestureDetector;

    public OverlayTouchListener(EdgeWindow window, DragHelper dragHelper) {
        this.gestureDetector = dragHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.gestureDetector.handleTouch(event);
        // Returning true on ACTION_DOWN is what makes Android keep delivering the later move and
        // up events of the same gesture to this view.
        return true;
    }
}
