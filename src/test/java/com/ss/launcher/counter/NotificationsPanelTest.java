/*
 * The per-app notification panel as a launcher opens it: with notification access given (the
 * system binds NotiListener's service), a long-pressed app with posted notifications shows them
 * in a panel over the launcher, and Clear all clears them; the panel then lists none.
 */
package com.ss.launcher.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.ss.launcher.utils.LauncherActivityInfoV0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Drives NotificationsPanel against a NotiListener.Service built by Robolectric. message builds a
 * notification with a content intent, and app builds the launcher entry for one package. The test
 * posts two mail notifications and one chat notification, opens a panel for mail, and finds its
 * window as the last view the window manager holds. It then clicks Clear all and feeds in the
 * removal callback. The listener has to be connected before notifications are added. The main
 * looper is idled after open and after the removal, so the work they post runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPanelTest {

    public static Notification message(Context context, String title) {
        // PendingIntent creation on recent API levels requires a mutability flag; FLAG_IMMUTABLE
        // satisfies that.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE);
        // Uses channel "mail" and a platform small icon, so build() gets a complete notification.
        return new Notification.Builder(context, "mail").setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle(title).setContentText("Hello").setContentIntent(open).build();
    }

    public static LauncherActivityInfoV0 app(Context context, String pkg, String cls) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = cls;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The ActivityInfo carries both the package and its applicationInfo's package, because the
        // wrapper is built from that info.
        return new LauncherActivityInfoV0(context, info);
    }

    @Test
    public void clearAllClearsTheAppsNotifications() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        NotiListener.Service listener = Robolectric.buildService(NotiListener.Service.class).create().get();
        // No system binding happens here, so the connected callback is called by hand before
        // notifications are added.
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification("com.example.mail", 1, message(launcher, "Anna"));
        shadowOf(listener).addActiveNotification("com.example.mail", 2, message(launcher, "Ben"));
        shadowOf(listener).addActiveNotification("com.example.chat", 3, message(launcher, "Carl"));

        // The panel is built for the mail app only, so the chat notification must not appear or be
        // cleared.
        NotificationsPanel panel = new NotificationsPanel(launcher, app(launcher, "com.example.mail", "com.example.mail.Inbox"), null);
        assertTrue(panel.hasItems());
        panel.open("Mail", null, "Open Mail");
        ShadowLooper.idleMainLooper();

        WindowManager wm = launcher.getWindowManager();
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        // The panel opens as its own window, which is the most recently added view.
        View window = windows.get(windows.size() - 1);
        ListView list = window.findViewById(com.ss.launcher.kit.R.id.listItems);
        // Three adapter entries for two mail notifications, so the list holds more than the
        // notifications alone; after clearing, one entry remains.
        assertEquals(3, list.getAdapter().getCount());

        window.findViewById(com.ss.launcher.kit.R.id.btnClearAll).performClick();
        // Only chat notifications may survive; if none were left, this loop would check nothing.
        for (StatusBarNotification sbn : listener.getActiveNotifications())
            assertEquals("com.example.chat", sbn.getPackageName());
        // the system reports the removals; the open panel reloads
        listener.onNotificationRemoved(null);
        ShadowLooper.idleMainLooper();
        // Idling first lets the reload posted by the callback run before the count is read.
        assertEquals(1, list.getAdapter().getCount());
    }
}
