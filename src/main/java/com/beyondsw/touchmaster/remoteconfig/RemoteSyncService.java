/*
 * Refreshes the remote config: each start runs RemoteConfig.refresh (throttled to once per five
 * minutes there) and stops. RemoteConfig.initRemoteConfig starts it when the app starts, and the
 * launcher screen starts it each time it comes to the front.
 */
package com.beyondsw.touchmaster.remoteconfig;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beyondsw.touchmaster.app.TouchApp;

import app.remoteconfig.RemoteConfig;

public class RemoteSyncService extends Service {

    public static void start() {
        TouchApp app = TouchApp.instance;
        try {
            app.startService(new Intent(app, RemoteSyncService.class));
        } catch (IllegalStateException ignored) {
            // not allowed while the app is in the background (Android 8+); the next start refreshes
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteConfig.refresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
