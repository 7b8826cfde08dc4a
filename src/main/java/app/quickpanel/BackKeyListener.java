/*
 * Closes the floating menu when the back key is pressed.
 */
package app.quickpanel;

import android.view.KeyEvent;

import com.beyondsw.lib.common.floatdlg.KeyLinearLayout;

public class BackKeyListener implements KeyLinearLayout.KeyEventCallback {
    public final FloatMenu owner;

    public BackKeyListener(FloatMenu menu) {
        owner = menu;
    }

    public void onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the key-up event counts, so a single press causes one hide rather than two.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            owner.hide2(null);
        }
    }
}
