/*
 * Returns false for every key on the volume overlay, so keys keep their default handling; the
 * overlay argument is ignored.
 */
package app.quickpanel;

import android.view.KeyEvent;
import android.view.View;

/**
* 音量调节蒙层按键事件处理体
*/
public class VolumeOverlayKeyListener implements View.OnKeyListener {

    public VolumeOverlayKeyListener(VolumeOverlay overlay) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String msg = "VolumeWin onKey,keycode=" + keyCode;
        return false;
    }
}
