/*
 * Starts TouchService after the screen turns on or the user unlocks, if it is not already running,
 * and records a float-window hide broadcast for this app. register adds a new receiver on the
 * application context. onReceive posts serviceCheckTask to the main looper one second after
 * screen-on or user-present and cancels it on screen-off, so only the latest pending check runs.
 */
package app.startup;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.service.TouchService;

import app.prefs.Settings2;
import floatwindow.DeviceFlags;

import java.util.List;

public class ScreenStateReceiver extends BroadcastReceiver {
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Runnable serviceCheckTask = new Runnable() {
        @Override
        public void run() {
            Application application = (Application) TouchApp.instance;

            boolean running = false;
            ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Looks at no more than 5 running services. The service counts as running only
                // when a class name equals TouchService's.
                List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(5);
                if (services != null) {
                    for (ActivityManager.RunningServiceInfo info : services) {
                        if (info.service != null && TouchService.class.getName().equals(info.service.getClassName())) {
                            running = true;
                            break;
                        }
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("ActivityLifecycle serviceRunning=");
            sb.append(running);
            // TouchService is started only when no match was found.
            if (!running) {
                TouchService.start(TouchApp.instance);
            }
        }
    };

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The hide action is added only when DeviceFlags.isVivo() returns true.
        if (DeviceFlags.isVivo()) {
            filter.addAction("FLOAT_WINDOW_CHANGE_TO_HIDE");
        }
        // The vivo action comes from another app, so exported (Android 14 refuses an unflagged one).
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(new ScreenStateReceiver(), filter,
                    Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(new ScreenStateReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("FLOAT_WINDOW_CHANGE_TO_HIDE".equals(action)) {
            String pkgf = intent.getStringExtra("PKG_NAME");
            // Only a hide broadcast whose PKG_NAME equals this app's package sets
            // "vivo_float_hide".
            if (context.getPackageName().equals(pkgf)) {
                Settings2.setBoolean("vivo_float_hide", true);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // Removing before posting turns screen-on followed closely by user-present into one
            // check, run 1000 ms after the last of the two.
            mainHandler.removeCallbacks(serviceCheckTask);
            mainHandler.postDelayed(serviceCheckTask, 1000L);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen-off cancels a check that is still pending.
            mainHandler.removeCallbacks(serviceCheckTask);
        }
    }
}
