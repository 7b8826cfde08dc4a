/*
 * Dismisses the owner when the back key is released.
 */
package app.autoclick;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener2 implements View.OnKeyListener {
    public final OverlayHost owner;

    public BackKeyListener2(OverlayHost owner) {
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
