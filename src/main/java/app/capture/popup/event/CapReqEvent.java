/*
 * The answer to a screen-capture consent request, posted once the projection's foreground service
 * runs. status names who asked (1 a screenshot, 2 a screen recording) so each subscriber takes
 * only its own answer; resultData is the consent to hand to MediaProjectionManager, null when the
 * user refused; extras are the screenshot's own options, handed back unchanged.
 */
package app.capture.popup.event;

import android.content.Intent;
import android.os.Bundle;

public class CapReqEvent {
    public int status;
    public Intent resultData;
    public Bundle extras;

    public CapReqEvent(int status, Intent resultData, Bundle extras) {
        this.status = status;
        this.resultData = resultData;
        this.extras = extras;
    }
}
