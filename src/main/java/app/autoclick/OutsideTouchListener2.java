/*
 * Dismisses the FloatWindow when a touch lands outside its view's visible rectangle. It returns
 * false, so the touch is never consumed.
 */
package app.autoclick;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import floatwindow.FloatWindow;

public class OutsideTouchListener2 implements View.OnTouchListener {
    public final FloatWindow owner;

    public OutsideTouchListener2(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are rounded half-up to whole pixels before the test.
        int x = (int) (event.getX() + 0.5f);
        int y = (int) (event.getY() + 0.5f);
        if (owner.bounds == null) {
            // bounds is created once on the owner and then reused.
            owner.bounds = new Rect();
        }
        owner.view.getGlobalVisibleRect(owner.bounds);
        if (!owner.bounds.contains(x, y)) {
            owner.dismiss();
        }
        return false;
    }
}
