/*
 * Checks that a gesture-result ad request ending in error leaves AdCache with no in-flight flag,
 * cached ad or loader, so a launch ad tile built afterwards keeps its ad container hidden and
 * empty.
 */
package placements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.squarehome2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.Settings2;
import app.screen.DeviceInfo;
import init.AdNetworkInitListener;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    @After
    public void reset() {
        // The install time is a static field, so it is reset after each test and the two-day value
        // does not leak into other tests.
        DeviceInfo.firstInstallTime = -1;
    }

    @Test
    public void failedGestureAdRequestLeavesNoTile() {
        Application app = RuntimeEnvironment.getApplication();
        // 48 * 3600_000L is 172,800,000 ms, so the install time is set two days before now.
        DeviceInfo.firstInstallTime = System.currentTimeMillis() - 48 * 3600_000L;
        Settings2.setInt("ad_random_no", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdNetworkInitListener.initialized);

        AdCache.loadGesResultAd(app);
        assertTrue(AdCache.gesLoading);
        // Idling runs the callbacks the request queued on the main looper, so the checks below see
        // how the request ended.
        shadowOf(Looper.getMainLooper()).idle();

        // the stand-in never fills: the error clears the in-flight flag and caches nothing
        assertFalse(AdCache.gesLoading);
        assertNull(AdCache.getGesNativeAd());
        assertNull(AdCache.gesLoader);
        // a tile built now has no ad to bind
        View tile = new LaunchAdLoader(app).createView(app);
        ViewGroup container = tile.findViewById(R.id.ad_container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
