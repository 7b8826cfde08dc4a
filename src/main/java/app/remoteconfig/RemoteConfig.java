/*
 * Wraps remote configuration access with typed reads that have fallbacks, a throttled refresh that
 * reloads the ad and rating-card settings afterwards, and one-time setup that applies fetch
 * settings and starts the sync service. Every call catches Throwable, so none of them throws to
 * the caller.
 */
package app.remoteconfig;

import android.os.Handler;

import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.remoteconfig.RemoteSyncService;
import com.google.firebase.FirebaseApp;

import ads.AdConfig;
import app.analytics.FirebaseTracker;
import app.syvatra.SyvaTraConfig;
import e.e.b.n.e_2;
import e.e.b.n.q.k;

import java.util.concurrent.TimeUnit;

public class RemoteConfig {
    public static final long FETCH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5L);
    /**
     * volatile so a refresh on one thread sees the time recorded by another; it starts at 0, so
     * the first refresh passes the throttle.
     */
    public static volatile long lastFetchMillis;

    private RemoteConfig() {
    }

    /**
     * Looks the key up in handler.a, then in handler.b. If both miss, the result is 0, not value;
     * value is returned only when a Throwable aborts the lookup.
     */
    public static long getLong(String key, long value) {
        try {
            k handler = e_2.b().h;
            Long primary = k.a(handler.a, key);
            if (primary != null) {
                value = primary;
            } else {
                Long secondary = k.a(handler.b, key);
                if (secondary != null) {
                    value = secondary;
                } else {
                    k.a(key, "Long");
                    value = 0L;
                }
            }
        } catch (Throwable ignored) {

        }

        return value;
    }

    /**
     * Uses the same two-step lookup as getLong. When both lookups miss, the result is the empty
     * string, and defaultValue is returned only if the lookup throws.
     */
    public static String getString(String key, String defaultValue) {
        String value;
        try {
            k handler = e_2.b().h;
            value = k.b(handler.a, key);
            if (value == null) {
                value = k.b(handler.b, key);
                if (value == null) {
                    k.a(key, "String");
                    value = "";
                }
            }
        } catch (Throwable ignored) {
            value = defaultValue;
        }

        return value;
    }

    public static RemoteConfig getInstance() {
        return Holder.INSTANCE;
    }

    public static void refresh() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastFetchMillis;
        // Runs at most once per 5 minutes: a call 180000 ms after the last fetch is skipped, and
        // one at 300000 ms runs. A non-positive gap, from a clock set back, also runs.
        if (elapsed >= FETCH_INTERVAL_MS || elapsed <= 0L) {
            try {
                // The time is stamped before fetching, so a fetch that throws still counts toward
                // the throttle.
                lastFetchMillis = now;
                e_2.b().a();
            } catch (Throwable ignored) {
            }

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 2 s later whether or not the fetch succeeded, on the Looper of the
                    // thread that called refresh, so that thread needs one.
                    AdConfig.loadConfigAsync();
                    SyvaTraConfig.loadConfig();
                }
            }, 2000L);
        }

    }

    public void initRemoteConfig() {
        try {
            TouchApp app = TouchApp.instance;
            // With no FirebaseApp present, this logs code 1 and stops without configuring or
            // starting sync. If the check itself throws, it logs code 2 and setup continues.
            if (FirebaseApp.getApps(app).isEmpty()) {
                FirebaseTracker.logEvent("remote_config_error_1", null);
                return;
            }
        } catch (Throwable t) {
            FirebaseTracker.logEvent("remote_config_error_2", null);
        }

        e.e.b.n.k.b_2 builder = new e.e.b.n.k.b_2();
        builder.a = false;
        builder.b(TimeUnit.MINUTES.toSeconds(10L));
        builder.a(30L);
        e.e.b.n.k settings = new e.e.b.n.k(builder, null);

        try {
            // Applies the built settings and then passes a resource id. A failure in either step
            // logs code 3, and the sync service is started regardless.
            e_2.b().i.a(settings);
            e_2.b().a(2131820549);
        } catch (Throwable t) {
            FirebaseTracker.logEvent("remote_config_error_3", null);
        }

        RemoteSyncService.start();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class.
     */
    public static class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }
}
