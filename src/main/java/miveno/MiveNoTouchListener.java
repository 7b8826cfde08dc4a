/*
 * Dismisses the owning MiveNo when a touch on its root view lands outside the root's visible
 * rectangle. It does this only when the dialog config's touchOutsideDismiss is set, and it never
 * consumes the event.
 */
package miveno;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class MiveNoTouchListener implements View.OnTouchListener{
    public final MiveNo dialog;

    public MiveNoTouchListener(MiveNo dialog) {
        this.dialog=dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(dialog.config.touchOutsideDismiss){
            // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel,
            // so 10.6 becomes 11 and 10.4 becomes 10.
            int x=(int)(event.getX()+0.5f);
            int y=(int)(event.getY()+0.5f);
            // The Rect is created once and kept on the dialog, so later touches reuse it.
            if(dialog.bounds==null){
                dialog.bounds=new Rect();
            }
            dialog.root.getGlobalVisibleRect(dialog.bounds);
            if(!dialog.bounds.contains(x,y)){
                dialog.dismiss();
            }
        }
        // Returning false leaves the touch for the view's other handling.
        return false;
    }
}
