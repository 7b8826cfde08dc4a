/*
 * Responds to screen-off and screen-on broadcasts. When the screen goes off it starts
 * KeepActivity, and when it comes on it sends a "finish_activity" broadcast. Registration and each
 * broadcast all pass the same gate: they run when the shared KeepAliveManager config has no
 * listener, or when that listener reports one-pixel mode enabled.
 * register needs KeepAliveManager.init to have run first, because it reads config from the
 * singleton.
 */
package app.keepalive.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.beyondsw.daemon.onepx.KeepActivity;

import app.keepalive.KeepAliveManager;
import app.keepalive.KeepAliveState;
import app.screen.IntentUtils;

public class ScreenStateReceiver extends BroadcastReceiver {
    public  static void register(Context context) {
        KeepAliveState listener = KeepAliveManager.InstanceHolder.instance.config.listener;
        // A null listener counts as enabled.
        boolean waitor = listener == null || listener.isOnePixelEnabled();

        if (waitor) {
            // Created once and reused, so every registration uses the same receiver object.
            if (instance == null) {
                instance = new ScreenStateReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(instance, filter);
        }
    }


    public static ScreenStateReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //屏幕关闭时启动1像素KeepActivity
            KeepAliveState listener = KeepAliveManager.InstanceHolder.instance.config.listener;
            // The gate is checked again on every broadcast, so turning the switch off after
            // registration stops new launches even though the receiver stays registered.
            boolean waitor = listener == null || listener.isOnePixelEnabled();

            if (waitor) {
                IntentUtils.startActivitySafely(context, KeepActivity.class);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            KeepAliveState listener = KeepAliveManager.InstanceHolder.instance.config.listener;
            boolean waitor = listener == null || listener.isOnePixelEnabled();

            if (waitor) {
                //亮屏时，关闭1像素KeepActivity
                context.sendBroadcast(new Intent("finish_activity"));
            }
        }
    }
}
