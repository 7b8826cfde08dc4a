/*
 * Dismisses a FloatWindow when the back key is released on its view; FloatWindow attaches it when
 * isKeyEnabled returns true.
 */
package floatwindow;

import android.view.KeyEvent;
import android.view.View;

public class FloatWindowKeyListener implements View.OnKeyListener {
    public final FloatWindow dialog;

    public FloatWindowKeyListener(FloatWindow dialog) {
        this.dialog=dialog;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }

        // Returning true consumes every key reaching the view, including other keys and the back
        // key's down event.
        return true;
    }
}
