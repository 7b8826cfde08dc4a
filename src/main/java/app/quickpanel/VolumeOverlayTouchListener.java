/*
 * Consumes every touch on the volume overlay and does nothing else; the overlay argument is not
 * kept.
 */
package app.quickpanel;

import android.view.MotionEvent;
import android.view.View;

/**
* 音量调节蒙层点击事件处理体
*/
public class VolumeOverlayTouchListener implements View.OnTouchListener {

    public VolumeOverlayTouchListener(VolumeOverlay overlay) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String msg = "VolumeWin ontouch ,action=" + event.getAction();
        return true;
    }
}
