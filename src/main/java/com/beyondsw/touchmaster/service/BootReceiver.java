/*
 * Starts TouchService when the device has booted, if the user keeps start on boot on
 * (auto_run_enabled).
 */
package com.beyondsw.touchmaster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.Settings2;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && Settings2.isAutoRunEnabled()) {
            TouchService.start(context);
        }
    }
}
