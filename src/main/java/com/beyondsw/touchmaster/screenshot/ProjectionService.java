/*
 * The foreground service of type mediaProjection that Android 10 and later ask for while a screen
 * capture or recording holds a projection. CapReqActivity starts it with the user's consent, and
 * ScreenCapture with a consent it kept; once in the foreground it posts the consent as a
 * CapReqEvent, so the projection is only made while the service runs. Whoever releases the
 * projection stops it.
 */
package com.beyondsw.touchmaster.screenshot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.beyondsw.touchmaster.R;

import org.greenrobot.eventbus.EventBus;

import app.capture.popup.event.CapReqEvent;
import app.startup.NotificationHelper;

public class ProjectionService extends Service {
    public static final int NOTIFICATION_ID = 20000;

    public static void start(Context context, int status, Intent resultData, Bundle extras) {
        Intent intent = new Intent(context, ProjectionService.class);
        intent.putExtra("status", status);
        intent.putExtra("resultData", resultData);
        intent.putExtra("extras", extras);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ProjectionService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        android.app.Notification notification = NotificationHelper.createNotification(this, true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.capturing))
                .build();
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        if (intent != null) {
            EventBus.getDefault().post(new CapReqEvent(intent.getIntExtra("status", 1),
                    (Intent) intent.getParcelableExtra("resultData"), intent.getBundleExtra("extras")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
