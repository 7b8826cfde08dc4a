/*
 * Opens the notification-listener guide screen through the page's context when run, usually passed
 * to TouchDotController.hideMenu.
 */
package app.media;

import app.capture.popup.CaptureUtils;

import com.beyondsw.touchmaster.service.NotificationListenerGuide;

public class OpenNotificationGuide implements Runnable {
    public final MediaPage owner;

    public OpenNotificationGuide(MediaPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CaptureUtils.startServiceActivity(owner.getAppContext(), NotificationListenerGuide.class);
    }

}
