/*
 * LinearLayout for the root of a floating window: each key event it dispatches is first handed to
 * its KeyEventCallback, which decides on Back itself.
 */
package com.beyondsw.lib.common.floatdlg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class KeyLinearLayout extends LinearLayout {
    public KeyEventCallback callback;

    public interface KeyEventCallback {
        void onKeyEvent(KeyEvent event);
    }

    public KeyLinearLayout(Context context) {
        super(context);
    }

    public KeyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventCallback(KeyEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (callback != null) {
            callback.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
}
