/*
 * Checks that RemoteConfig reads its defaults from the app's XML and that refresh fetches at most
 * once per five minutes, as observed through lastFetchMillis.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void readsDefaultsFromTheAppXml() {
        assertEquals(3L, RemoteConfig.getLong("vip_guide_max_cnt", 0L));
        // The XML default of 0 wins over the fallback of 5.
        assertEquals(0L, RemoteConfig.getLong("onepxEnableAbove24", 5L));
        assertTrue(RemoteConfig.getString("ad_config_new", null).contains("\"ad_open\":1"));
        // a key in neither cache reads as 0 / "", not as the caller's fallback
        assertEquals(0L, RemoteConfig.getLong("no_such_key", 7L));
        assertEquals("", RemoteConfig.getString("no_such_key", "x"));
    }

    @Test
    public void refreshRunsAtMostOncePerFiveMinutes() {
        long now = System.currentTimeMillis();
        RemoteConfig.lastFetchMillis = now - 3 * 60_000L;
        RemoteConfig.refresh();
        // A fetch 3 minutes ago leaves lastFetchMillis unchanged, so no new fetch ran.
        assertEquals(now - 3 * 60_000L, RemoteConfig.lastFetchMillis);

        RemoteConfig.lastFetchMillis = now - 5 * 60_000L;
        // Exactly 5 minutes already counts as due, so the fetch runs and stamps a new time.
        RemoteConfig.refresh();
        assertTrue(RemoteConfig.lastFetchMillis >= now);
    }
}
