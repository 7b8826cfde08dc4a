/*
 * Asks for notification access, which the music page needs to control another player, and opens
 * that settings screen.
 */
package com.beyondsw.touchmaster.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.guide.GuideDialog;

public class NotificationListenerGuide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        GuideDialog.show(this, R.string.guide_notification_listener_message, intent);
    }
}
