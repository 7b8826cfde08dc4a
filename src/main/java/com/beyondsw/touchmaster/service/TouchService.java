/*
 * The app's foreground service: it keeps the process, and with it the floating dot, alive,
 * showing NotificationHelper's silent notification; while the dot is switched off it stops. With
 * show_nc on, the notification carries the toolbar: a button for each nc_items item, which runs
 * the item's action as a menu pick does; the notification follows changes of either setting.
 */
package com.beyondsw.touchmaster.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.config.ConfigProvider;

import java.util.List;

import app.navbar.ItemRepository;
import app.navbar.ToggleItem;
import app.navbar.TouchDotController;
import app.prefs.Settings2;
import app.startup.NotificationHelper;

public class TouchService extends Service {
    public static final int NOTIFICATION_ID = 1;
    /**
     * Toolbar buttons send this action back to the service, with EXTRA_CODE carrying the tapped
     * item's sortOrder.
     */
    public static final String ACTION_ITEM = "com.beyondsw.touchmaster.action.NC_ITEM";
    public static final String EXTRA_CODE = "code";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    public ContentObserver settingsObserver;

    /**
     * On API 26 and later a startForegroundService start obliges the service to call
     * startForeground soon, which onStartCommand does on every start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TouchService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Registered for the whole ConfigProvider tree, so any setting change arrives
                // here. Only a first path segment of show_nc or nc_items rebuilds the
                // notification, and the isEmpty check covers the root URI itself. Calling
                // startForeground again with the same id replaces the shown notification.
                List<String> segments = uri.getPathSegments();
                if (!segments.isEmpty() && ("show_nc".equals(segments.get(0)) || "nc_items".equals(segments.get(0)))) {
                    startForeground(NOTIFICATION_ID, buildNotification());
                }
            }
        };
        getContentResolver().registerContentObserver(ConfigProvider.CONTENT_URI, true, settingsObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A toolbar tap runs the dismiss-start step and then the action, in the same order as a
        // menu pick; a missing extra gives code 0.
        if (intent != null && ACTION_ITEM.equals(intent.getAction())) {
            int code = intent.getIntExtra(EXTRA_CODE, 0);
            TouchDotController controller = TouchDotController.getInstance();
            controller.handleMenuDismissStart(code);
            controller.handleMenuAction(code);
        }
        // This comes before the switch check, so even a start that stops at once has entered the
        // foreground as startForegroundService requires.
        startForeground(NOTIFICATION_ID, buildNotification());
        // Started by the screen-on watchdog or at boot while the dot is switched off: nothing to keep.
        if (!Settings2.isAppSwitch()) {
            // stopSelf(startId) only stops if no newer start has arrived since, so a later start
            // keeps the service.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // After the system kills it, the service is recreated with a null intent, which the null
        // check above lets through to a plain notification.
        return START_STICKY;
    }

    public Notification buildNotification() {
        NotificationCompat.Builder builder = NotificationHelper.createNotification(this, true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_running));
        if (Settings2.isShowNc()) {
            RemoteViews toolbar = new RemoteViews(getPackageName(), R.layout.notification_toolbar);
            for (ToggleItem item : ItemRepository.loadNotificationItems()) {
                if (item == null) {
                    continue;
                }
                RemoteViews button = new RemoteViews(getPackageName(), R.layout.notification_toolbar_item);
                button.setImageViewResource(R.id.nc_item_icon, item.iconResId);
                button.setContentDescription(R.id.nc_item_icon, getString(item.labelResId));
                // The request code is the item's sortOrder, so each button gets its own
                // PendingIntent; items 3 and 7 get codes 3 and 7. With one shared code,
                // FLAG_UPDATE_CURRENT would give every button the last item's extra.
                Intent action = new Intent(this, TouchService.class).setAction(ACTION_ITEM).putExtra(EXTRA_CODE, item.sortOrder);
                button.setOnClickPendingIntent(R.id.nc_item_icon, PendingIntent.getService(this, item.sortOrder, action,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                toolbar.addView(R.id.nc_toolbar, button);
            }
            // With show_nc off the notification keeps the standard layout with just the title and
            // text.
            builder.setCustomContentView(toolbar);
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(settingsObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
