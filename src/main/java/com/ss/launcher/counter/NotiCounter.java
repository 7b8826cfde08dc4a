/*
 * Reads, opens and clears the status-bar notifications that NotiListener sees. With no bound
 * listener every list is empty and nothing is cancelled. showNotiCountActivateMessage asks the
 * user to give notification access and opens the system screen for it.
 */
package com.ss.launcher.counter;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.ss.launcher.kit.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotiCounter {

    private NotiCounter() {
    }

    /**
     * Adds the active notifications of the component's package (and user, when given) to list;
     * skipGroupSummary leaves out group summaries, whose children are listed themselves, and
     * newestFirst sorts by post time, latest first.
     */
    public static void getStatusBarNotifications(ComponentName cn, UserHandle user, List<StatusBarNotification> list,
                                                 boolean skipGroupSummary, boolean newestFirst) {
        NotiListener.Service service = NotiListener.getService();
        if (service == null || cn == null) {
            return;
        }
        StatusBarNotification[] active = service.getActiveNotifications();
        if (active == null) {
            return;
        }
        for (StatusBarNotification sbn : active) {
            if (!cn.getPackageName().equals(sbn.getPackageName())) {
                continue;
            }
            if (user != null && !user.equals(sbn.getUser())) {
                continue;
            }
            if (skipGroupSummary && (sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                continue;
            }
            list.add(sbn);
        }
        if (newestFirst) {
            Collections.sort(list, new Comparator<StatusBarNotification>() {
                @Override
                public int compare(StatusBarNotification a, StatusBarNotification b) {
                    return Long.compare(b.getPostTime(), a.getPostTime());
                }
            });
        }
    }

    public static boolean isLaunchable(StatusBarNotification sbn) {
        return sbn.getNotification().contentIntent != null;
    }

    public static void cancelNotification(StatusBarNotification sbn) {
        NotiListener.Service service = NotiListener.getService();
        if (service != null) {
            service.cancelNotification(sbn.getKey());
        }
    }

    /**
     * Sends the notification's content intent; an auto-cancel notification is cleared after it.
     */
    public static boolean launchNotificationIntent(StatusBarNotification sbn) {
        Notification noti = sbn.getNotification();
        if (noti.contentIntent == null) {
            return false;
        }
        try {
            noti.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
        if ((noti.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            cancelNotification(sbn);
        }
        return true;
    }

    public static void showNotiCountActivateMessage(final Context context, AlertDialog.Builder builder) {
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(R.string.l_lk_turn_on_listener);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
