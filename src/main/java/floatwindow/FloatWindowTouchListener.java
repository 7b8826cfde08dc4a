/*
 * Dismisses a FloatWindow when a touch falls outside its view's visible rectangle. FloatWindow
 * installs it only when isOutsideTouchable is true, and the flag is checked again on every event.
 */
package floatwindow;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class FloatWindowTouchListener implements View.OnTouchListener {
    public final FloatWindow dialog;

    public FloatWindowTouchListener(FloatWindow dialog) {
        this.dialog=dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(dialog.isOutsideTouchable()){
            // Adding 0.5 before truncating rounds non-negative coordinates, so 20.5 becomes 21.
            int x=(int)(event.getX()+0.5f);
            int y=(int)(event.getY()+0.5f);
            if(dialog.bounds==null){
                dialog.bounds=new Rect();
            }
            dialog.view.getGlobalVisibleRect(dialog.bounds);
            if(!dialog.bounds.contains(x,y)){
                dialog.dismiss();
            }
        }
        // Returning false lets the view keep handling the touch.
        return false;
    }
}
