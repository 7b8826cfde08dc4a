/*
 * Checks the app's start-up under Robolectric as a device would run it. The manifest's Application
 * must be a TouchApp and be the very object held by TouchApp.getAppContext(),
 * DoodlePenHolder.instance and MainApplication.instance. The package's launch intent must resolve
 * to TouchActivity, which hosts a SettingsFragment once set up. Among the services queued at
 * start-up there must be TouchService, which, once created and started, shows a foreground
 * notification on a channel that exists. A second test shows TouchActivity forwarding to a target
 * screen given in its extras.
 */
package com.beyondsw.touchmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.service.TouchService;
import com.beyondsw.touchmaster.ui.SettingsFragment;
import com.beyondsw.touchmaster.ui.TouchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.doodle.pen.DoodlePenHolder;
import app.resource.ids.MainApplication;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsLauncherScreenAndServiceWithNotification() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TouchApp);
        assertSame(app, TouchApp.getAppContext());
        // assertSame checks identity, so each holder must hold this exact Application object, not
        // an equal one or another Context.
        assertSame(app, DoodlePenHolder.instance);
        assertSame(app, MainApplication.instance);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TouchActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create through resume and makes the activity visible, so the fragment added
        // while the activity starts is attached when findFragmentById looks in the container.
        TouchActivity activity = Robolectric.buildActivity(TouchActivity.class, launch).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container)
                instanceof SettingsFragment);

        Intent started = shadowOf(app).getNextStartedService();
        // the start-up also starts RemoteSyncService
        while (started != null && !TouchService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(TouchService.class.getName(), started.getComponent().getClassName());
        // The service is created and then given one start command, with flags 0 and start id 1 as
        // for a first plain start.
        TouchService service = Robolectric.buildService(TouchService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel named by the notification must already be registered with the
        // NotificationManager.
        assertNotNull(nm.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void targetExtraForwardsToThatScreenWithIndex() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TouchActivity.class);
        intent.putExtra("target", Activity.class);
        intent.putExtra("index", 2);
        intent.putExtra("token", TouchActivity.TOKEN);
        // Only create() runs, so isFinishing shows that the activity finished itself during
        // onCreate after forwarding the target, index and token.
        ActivityController<TouchActivity> controller = Robolectric.buildActivity(TouchActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index", 0));
    }
}
