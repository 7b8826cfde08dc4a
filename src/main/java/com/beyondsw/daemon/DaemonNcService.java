/*
 * The keep-alive daemon service that KeepAliveManager starts below Android 7.1: a sticky service
 * that the system restarts after the process is killed.
 */
package com.beyondsw.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DaemonNcService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, DaemonNcService.class));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
