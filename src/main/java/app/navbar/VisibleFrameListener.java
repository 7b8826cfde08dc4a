/*
 * Callback that receives a visible display frame together with a system UI visibility value.
 */
package app.navbar;

import android.graphics.Rect;

public interface VisibleFrameListener {
    void onFrameChanged(Rect rect, int i);
}
