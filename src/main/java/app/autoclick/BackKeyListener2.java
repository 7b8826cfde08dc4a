/*
 * Dismisses the owner when the back key is released.
 */
package app.autoclick;

import android.view.KeyEvent;
import android.view.View;

import floatwindow.FloatWindow;

public class BackKeyListener2 implements View.OnKeyListener {
    public final FloatWindow owner;

    public BackKeyListener2(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            owner.dismiss();
        }
        // Returns true for every key, including other keys and the back key's press, so none of
        // them are passed on.
        return true;
    }
}
