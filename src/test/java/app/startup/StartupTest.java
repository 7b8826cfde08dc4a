/*
 * Checks what the app's startup sets up and how screen-on restarts TouchService. The first test
 * idles the main looper so the work queued during Application creation runs. It then checks the ad
 * SDK, the remote-config defaults and their sync service, the interstitial cache, the keep-alive
 * switch, the billing client and the two receivers. The second test sends screen-on with
 * app_switch off, then on, and asserts that TouchService is started each time but stops itself
 * only when the switch is off.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beyondsw.touchmaster.remoteconfig.RemoteSyncService;
import com.beyondsw.touchmaster.service.TouchService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import app.keepalive.KeepAliveManager;
import app.prefs.Settings2;
import app.remoteconfig.RemoteConfig;
import init.AdNetworkInitListener;
import placements.AdCache;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @After
    public void reset() {
        // each test has a fresh NotificationManager, where the cached channel isn't yet
        NotificationHelper.alertChannel = null;
    }

    @Test
    public void appStartRunsStartupPieces() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the startup work posted to the main looper while the Application was created.
        shadowOf(Looper.getMainLooper()).idle();

        // SdkInitTask: ad network, remote-config defaults and its sync service, interstitials
        assertTrue(AdNetworkInitListener.initialized);
        assertEquals(3L, RemoteConfig.getLong("vip_guide_max_cnt", 0L));
        List<String> started = new ArrayList<>();
        // Each getNextStartedService call removes one intent, so this drains every service started
        // so far.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(RemoteSyncService.class.getName()));
        assertNotNull(AdCache.launchInterstitial);
        // keep-alive configured with the one-pixel switch, billing client built
        assertTrue(KeepAliveManager.InstanceHolder.instance.config.listener instanceof OnePixelSwitch);
        assertNotNull(BillingManager.getInstance().billingClient);
        // receivers: service watchdog and app-list package changes
        boolean watchdog = false;
        boolean packages = false;
        // The watchdog is matched by receiver type, the package receiver by identity with the
        // loader's own field.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            watchdog |= wrapper.broadcastReceiver instanceof ScreenStateReceiver;
            packages |= wrapper.broadcastReceiver == AppListLoader.Instance.instance.packageChangeReceiver;
        }
        assertTrue(watchdog);
        assertTrue(packages);
        // A fresh install has no VIP, so nothing from billing carries over.
        assertFalse(BillingManager.getInstance().hasAnyVip());
    }

    @Test
    public void screenOnRestartsTheServiceWhichStaysOnlyWhileTheDotIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean on : new boolean[]{false, true}) {
            Settings2.setBoolean("app_switch", on);
            // Drains starts left from earlier work, so the next read sees only the start caused by
            // this broadcast.
            while (shadowOf(app).getNextStartedService() != null) {
            }
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // Advances the clock one second, so tasks posted with a delay of up to a second also
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(TouchService.class.getName(), started.getComponent().getClassName());
            // Creates the service and delivers one start command, with flags 0 and start id 1.
            TouchService service = Robolectric.buildService(TouchService.class, started).create().startCommand(0, 1).get();
            // It stops itself exactly when app_switch is false.
            assertEquals(!on, shadowOf(service).isStoppedBySelf());
        }
    }
}
