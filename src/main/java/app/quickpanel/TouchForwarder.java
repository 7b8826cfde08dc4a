/*
 * Touch listener that FloatingDot installs on its dot view; it hands every motion event to the
 * DragHelper behind the drag callbacks.
 */
package app.quickpanel;

import android.view.MotionEvent;
import android.view.View;

import app.drag.DragHelper;

public class TouchForwarder implements View.OnTouchListener {
   public final DragHelper dragHelper;

   public TouchForwarder(FloatingDot dot, DragHelper dragHelper) {
      this.dragHelper = dragHelper;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.dragHelper.handleTouch(event);
      // Returning true keeps the gesture's later events coming to this listener.
      return true;
   }
}
