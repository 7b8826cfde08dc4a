/*
 * The notification listener of the counter. The system binds NotiListener.Service once the user
 * allows notification access; while it is bound, isBound() is true and NotiCounter reads the
 * active notifications through it. Binding and unbinding send ACTION_ON_BIND_UNBIND (which
 * ShowNotiCountPreference listens for), and every connect, post and removal sends
 * ACTION_ON_UPDATE_COUNTS (which an open NotificationsPanel reloads on). The service is a nested
 * class because NotificationListenerService has an instance isBound() that a static one may not
 * hide.
 */
package com.ss.launcher.counter;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class NotiListener {

    static final String ACTION_ON_BIND_UNBIND = "com.ss.launcher.counter.ACTION_ON_BIND_UNBIND";
    static final String ACTION_ON_UPDATE_COUNTS = "com.ss.launcher.counter.ACTION_ON_UPDATE_COUNTS";

    private static Service service;

    public static boolean isBound() {
        return service != null;
    }

    static Service getService() {
        return service;
    }

    public static class Service extends NotificationListenerService {

        private void send(String action) {
            sendBroadcast(new Intent(action).setPackage(getPackageName()));
        }

        @Override
        public void onListenerConnected() {
            super.onListenerConnected();
            service = this;
            send(ACTION_ON_BIND_UNBIND);
            send(ACTION_ON_UPDATE_COUNTS);
        }

        @Override
        public void onListenerDisconnected() {
            super.onListenerDisconnected();
            if (service == this) {
                service = null;
            }
            send(ACTION_ON_BIND_UNBIND);
            send(ACTION_ON_UPDATE_COUNTS);
        }

        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            send(ACTION_ON_UPDATE_COUNTS);
        }

        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {
            send(ACTION_ON_UPDATE_COUNTS);
        }

        @Override
        public void onDestroy() {
            if (service == this) {
                service = null;
            }
            super.onDestroy();
        }
    }
}
