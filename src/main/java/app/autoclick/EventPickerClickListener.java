/*
 * Opens a capture overlay from the event dialog. It dismisses that dialog once the overlay reports
 * a captured ClickAction through the ConfigChangeForwarder wrapper.
 */
package app.autoclick;

import android.view.View;

import app.autoclick.action.ClickAction;
import miveno.MiveNo;

public class EventPickerClickListener implements View.OnClickListener {

    public final MiveNo callback;

    public EventPickerClickListener(FloatMenuView menuView, MiveNo callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        AutoClickController controller = AutoClickController.getInstance();
        CaptureOverlay.Callback captureCallback = new CaptureOverlay.Callback() {
            @Override
            public void onResult(ClickAction action) {
                callback.dismiss();
            }
        };
        CaptureOverlay overlay = new CaptureOverlay(controller.context, controller.context, new ConfigChangeForwarder(controller,captureCallback));
        overlay.show();
    }

}
