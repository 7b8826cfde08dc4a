/*
 * Receives back-key events from the dialog's KeyLinearLayout and dismisses the MiveNo when
 * the back key is released, gated by the same touchOutsideDismiss flag that outside touches use.
 */
package miveno;

import android.view.KeyEvent;

import com.beyondsw.lib.common.floatdlg.KeyLinearLayout;

public class MiveNoKeyListener implements KeyLinearLayout.KeyEventCallback {
    public final MiveNo dialog;

    public MiveNoKeyListener(MiveNo dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (dialog.config.touchOutsideDismiss){
            // Acting only on ACTION_UP means one press dismisses once, not on both down and up.
            if(event.getAction()==KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
        }

    }
}
