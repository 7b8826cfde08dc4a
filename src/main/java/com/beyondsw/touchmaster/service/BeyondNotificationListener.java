/*
 * The app's notification listener. Android lets the music page read other players' media
 * sessions only while this component has notification access; its connection and disconnection
 * are posted on the EventBus so the page can look the sessions up again or stop listening.
 */
package com.beyondsw.touchmaster.service;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import org.greenrobot.eventbus.EventBus;

import common.placeholder.NcConnectEvent;
import common.placeholder.NcDisconnectEvent;

public class BeyondNotificationListener extends NotificationListenerService {

    /** Whether the user has given this listener notification access. */
    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        ComponentName self = new ComponentName(context, BeyondNotificationListener.class);
        for (String name : enabled.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        EventBus.getDefault().post(new NcConnectEvent());
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        EventBus.getDefault().post(new NcDisconnectEvent());
    }
}
