/*
 * Keeps the application context and configuration given to init, then starts keep-alive. Before
 * Android 7.1 it starts DaemonNcService, and on every release it registers ScreenStateReceiver.
 * init must run before startKeepAlive, because the receiver reads config from the shared instance.
 */
package app.keepalive;

import android.content.Context;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.daemon.DaemonNcService;

import app.keepalive.screen.ScreenStateReceiver;

public class KeepAliveManager {

    public KeepAliveConfig config;
    public Context context;

    public void init(Context context, KeepAliveConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void startKeepAlive() {
        MediaSessionCompat.logInfo("startKeepLive");
        //start daemon
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            DaemonNcService.start(context.getApplicationContext());
        }
        ScreenStateReceiver.register(context);
    }

    public static class InstanceHolder {
        public static final KeepAliveManager instance = new KeepAliveManager();
    }
}
