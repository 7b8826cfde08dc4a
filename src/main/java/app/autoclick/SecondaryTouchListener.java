/*
 * Each touch goes to its DragHelper, and returning true keeps the view from handling the event
 * itself.
 */
package app.autoclick;

import android.view.MotionEvent;
import android.view.View;

import app.drag.DragHelper;

public class SecondaryTouchListener implements View.OnTouchListener {
    public final DragHelper controller;

    public SecondaryTouchListener(BadgeOverlay badgeOverlay, DragHelper dragger) {
        this.controller = dragger;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.controller.handleTouch(event);
        return true;
    }
}
