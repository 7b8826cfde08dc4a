/*
 * Wraps NavBarView in a FloatWindow so that the overlay uses the view's own window settings, and
 * passes each visible-frame report from the view on to the listener given to the constructor.
 * createView must run before createLayoutParams, because the layout parameters are read from the
 * view that createView builds.
 */
package app.navbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import floatwindow.FloatWindow;

public class NavBarPanel extends FloatWindow {

    public NavBarView view2;
    public VisibleFrameListener listener;

    public NavBarPanel(Context context,VisibleFrameListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public View createView(Context context) {
        // The inner listener reads the panel's listener on every event, so while that listener is
        // null, reports are simply dropped.
        view2 = new NavBarView(context, new VisibleFrameListener() {
            @Override
            public void onFrameChanged(Rect visibleDisplayFrame, int visibility) {
                if (listener != null) {
                    listener.onFrameChanged(visibleDisplayFrame, visibility);
                }
            }
        });
        return view2;
    }

    @Override
    public boolean isKeyEnabled() {
        return false;
    }

    @TargetApi(28)
    @Override
    public int getCutoutMode() {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        return view2.getWindowLayoutParams();
    }

}
