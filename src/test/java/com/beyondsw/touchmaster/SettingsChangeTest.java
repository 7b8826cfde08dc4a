/*
 * Checks how setting writes turn into change notifications and how the Prefs store is opened. A
 * Settings2 write must notify observers of ConfigProvider.CONTENT_URI with a URI whose path
 * segments are the key and then the value. A removal must notify under IGNORED_URI and leave the
 * key unset. The second test clears the cached Prefs.prefs, writes through PrefsBroadcaster's
 * preferences, and expects the next Settings2 read to reopen the store and see that write.
 */
package com.beyondsw.touchmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.beyondsw.touchmaster.config.ConfigProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.prefs.Prefs;
import app.prefs.Settings2;
import app.resource.ids.PrefsBroadcaster;

@RunWith(RobolectricTestRunner.class)
public class SettingsChangeTest {

    @Test
    public void writeReachesObserverAsKeyAndValueAndRemovalIsIgnored() {
        final List<Uri> seen = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // true means descendants notify too, so the key and value URIs below CONTENT_URI reach
        // this observer.
        app.getContentResolver().registerContentObserver(ConfigProvider.CONTENT_URI, true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        if (uri.getPathSegments().contains("dot_size")) { // not start-up's own writes
                            seen.add(uri);
                        }
                    }
                });
        Settings2.setInt("dot_size", 40);
        Settings2.removeSetting("dot_size");
        // The observer's handler runs on the main looper, so the queued onChange calls are
        // delivered only when the looper is idled here.
        ShadowLooper.idleMainLooper();

        // Exactly two calls are expected. The write gives segments [dot_size, 40], so CONTENT_URI
        // itself adds no path segments. The removal's URI starts with IGNORED_URI and still
        // contains dot_size, or the filter above would have dropped it.
        assertEquals(2, seen.size());
        assertEquals(List.of("dot_size", "40"), seen.get(0).getPathSegments());
        assertTrue(seen.get(1).toString().startsWith(ConfigProvider.IGNORED_URI.toString()));
        assertEquals(-1, Prefs.getInt("dot_size", -1));
    }

    @Test
    public void firstReadOpensTheSharedConfigFile() {
        // Prefs opens the shared "config" file on its first read, the same file other parts use.
        // (the lock keeps start-up's background reads, such as ShortcutManager's, from reopening it)
        synchronized (Prefs.class) {
            Prefs.prefs = null;
            // commit() writes synchronously; the assertNull after it shows that this write did not
            // reopen Prefs.
            PrefsBroadcaster.prefs.edit().putBoolean("app_switch", false).commit();
            assertNull(Prefs.prefs);
        }
        // This is the first read since the reset, so it must reopen the store; getting false shows
        // it reads the same file PrefsBroadcaster wrote.
        assertEquals(false, Settings2.isAppSwitch());
        assertNotNull(Prefs.prefs);
    }
}
