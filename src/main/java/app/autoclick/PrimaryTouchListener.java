/*
 * Sends every touch on the view to a DragHelper and returns true. That consumes the event, so the
 * view's own click handling never runs.
 */
package app.autoclick;

import android.view.MotionEvent;
import android.view.View;

import app.drag.DragHelper;

public class PrimaryTouchListener implements View.OnTouchListener {
    public final DragHelper controller;

    public PrimaryTouchListener(ClickTask badgeOverlay, DragHelper dragger) {
        this.controller = dragger;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.controller.handleTouch(event);
        return true;
    }
}
