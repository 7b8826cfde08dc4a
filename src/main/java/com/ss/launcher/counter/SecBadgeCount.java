/*
 * Mirrors per-app badge counts from the badge content provider at CONTENT_URI into a static map
 * and announces each refresh. onCreate, run only when Build.MANUFACTURER matches a fixed name,
 * stores the context, starts a first refresh on a background thread and registers a
 * ContentObserver that starts another refresh on every change. Each refresh re-reads the whole
 * provider table under a lock, and the finishing thread posts an ACTION_ON_UPDATE_SEC_BADGE_COUNTS
 * broadcast through the handler. getCount reads the map, and onDestroy unregisters the observer.
 */
package com.ss.launcher.counter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.util.HashMap;

@SuppressWarnings("JavadocReference")
public class SecBadgeCount {

    public static final int NO_SUPPORT = -1;
    public static final String ACTION_ON_UPDATE_SEC_BADGE_COUNTS = "com.ss.launcher.counter.ACTION_ON_UPDATE_SEC_BADGE_COUNTS";

    private static final Uri CONTENT_URI = Uri.parse("content://com.sec.badge/apps");
    /**
     * Counts keyed by flattened short component name, written by refresh threads and read by
     * getCount.
     */
    private static HashMap<String, Integer> mapCount = new HashMap<>();
    /**
     * Stays false until a provider query returns a cursor; while false, getCount answers
     * NO_SUPPORT for every component.
     */
    private static boolean available;
    private static Context context;
    /**
     * The most recently started refresh thread; only that thread clears it and broadcasts.
     */
    private static Thread threadUpdate;
    private static ContentObserver countObserver;

    private static Updater updater = new Updater();

    private SecBadgeCount() {}

    private static class Updater {
        @SuppressWarnings("all")
        void update() {
            // Locks the single Updater so overlapping refresh threads run one after another. Every
            // known count is reset to 0 first, so an app missing from the new result reads as 0
            // instead of keeping its old count.
            synchronized (this) {
                synchronized (mapCount) {
                    for (String key : mapCount.keySet()) {
                        mapCount.put(key, 0);
                    }
                }

                Cursor cursor;
                String className;

                try {
                    cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);

                } catch (Exception e) {
                    // A failing query leaves the counts zeroed and available unchanged.
                    return;
                }
                if (cursor == null) return;

                available = true;

                try {
                    if (!cursor.moveToFirst()) return;
                    // moveToFirst only tests for an empty table; rewinding to -1 lets the
                    // moveToNext loop start at the first row.
                    cursor.moveToPosition(-1);

                    while (cursor.moveToNext()) {
                        // Columns are read by position: 1 is the package, 2 the class, 3 the
                        // count. For package p.q and class p.q.Main the key is p.q/.Main.
                        String packageName = cursor.getString(1);
                        className = cursor.getString(2);
                        String str = new ComponentName(packageName, className).flattenToShortString();

                        int count = cursor.getInt(3);

                        synchronized (mapCount) {
                            mapCount.put(str, count);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every exit, including the empty-table return and any read error,
                    // which silently ends the loop.
                    cursor.close();
                }
            }
        }
    }

    private static synchronized void startUpdate(final Handler handler) {
        Thread t1 = threadUpdate = new Thread() {
            @Override
            public void run() {
                updater.update();

                // A thread replaced by a newer startUpdate call finishes without broadcasting, so
                // changes arriving during a refresh lead to a broadcast only from the latest
                // thread.
                boolean latest;
                synchronized (SecBadgeCount.class) {
                    latest = threadUpdate == this;
                    if (latest) threadUpdate = null;
                }
                if (latest) {
                    // Posting moves the broadcast onto the handler's thread; it is skipped when no
                    // context was stored.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                Intent intent = new Intent(ACTION_ON_UPDATE_SEC_BADGE_COUNTS);
                                context.sendBroadcast(intent);
                            }
                        }
                    });
                }
            }
        };

        try {
            t1.start();
        } catch (NullPointerException e) {
        }
    }

    public static int getCount(String componentName) {
        // Returns a stored count only when the provider has answered, the name starts with one of
        // the fixed prefixes and the map holds an entry; the first matching prefix decides, and
        // everything else gets NO_SUPPORT (-1). The first prefix ends with a slash, so it matches
        // just that package, while the others also match longer package names.
        if (available && componentName != null) {
            for (String s : new String[]{"com.android.email/", "com.samsung.android.email", "com.sds.mysinglesquare", "com.facebook.katana"}) {
                if (componentName.startsWith(s)) {
                    synchronized (mapCount) {
                        if (mapCount.containsKey(componentName)) {
                            return mapCount.get(componentName);
                        }
                    }
                    break;
                }
            }
        }
        return NO_SUPPORT;
    }

    public static void onCreate(Context context, final Handler handler) {
        if (Build.MANUFACTURER != null && "samsung".compareToIgnoreCase(Build.MANUFACTURER) == 0) {
            SecBadgeCount.context = context;

            startUpdate(handler);

            // onChange runs on the handler's thread and only starts a background refresh.
            countObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    startUpdate(handler);
                }
            };

            try {
                context.getContentResolver().registerContentObserver(CONTENT_URI, true, countObserver);
            } catch (Exception e) {
                // Cleared so onDestroy does not unregister an observer that was never registered.
                countObserver = null;
            }
        }
    }

    public static void onDestroy() {
        // Non-null only after a successful registration in onCreate, which also stored the context
        // used here.
        if (countObserver != null) {
            context.getContentResolver().unregisterContentObserver(countObserver);
            countObserver = null;
        }
    }
}
