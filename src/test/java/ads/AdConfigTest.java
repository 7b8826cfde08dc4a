/*
 * Checks AdConfig.canShowAdDefault against each rule that can refuse an ad. Setup builds a state
 * where no rule refuses: install two days back, SIM country "us", stored ad_random_no 42 and the
 * ad SDK marked initialised. eachReasonRefuses then switches one condition on at a time, asserts a
 * refusal and restores the condition before the next one. Teardown clears AdConfig.config and the
 * map that one test fills, turns VIP off and resets IP, install time and country.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingManager;
import app.core.SharedHolder;
import app.prefs.Settings2;
import app.screen.DeviceInfo;
import e.e.b.n.e_2;
import init.AdNetworkInitListener;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Before
    public void oldInstallNoRules() {
        AdConfig.config.clear();
        // 48 hours is well past the 24-hour install check; 42 is the bucket that the
        // ad_probability case compares.
        DeviceInfo.firstInstallTime = System.currentTimeMillis() - 48 * 3600_000L;
        DeviceInfo.simCountryIso = "us";
        Settings2.setInt("ad_random_no", 42);
        AdNetworkInitListener.initialized = true;
    }

    @After
    public void reset() {
        AdConfig.config.clear();
        e_2.b().h.a.clear();
        BillingManager.getInstance().lifetimeVip = false;
        SharedHolder.InstanceHolder.instance.ip = null;
        DeviceInfo.firstInstallTime = -1;
        DeviceInfo.simCountryIso = null;
    }

    @Test
    public void showsWhenNoRuleRefuses() {
        assertTrue(AdConfig.canShowAdDefault());
    }

    @Test
    public void eachReasonRefuses() {
        BillingManager.getInstance().lifetimeVip = true;
        assertFalse("VIP", AdConfig.canShowAdDefault());
        BillingManager.getInstance().lifetimeVip = false;

        AdNetworkInitListener.initialized = false;
        assertFalse("ad SDK not initialised", AdConfig.canShowAdDefault());
        AdNetworkInitListener.initialized = true;

        // the remote switch, read from the fetched ad_config_new JSON
        e_2.b().h.a.put("ad_config_new", "{\"ad_open\":0}");
        // loadConfig parses the JSON into AdConfig.config, which is why config is cleared right
        // after the assertion.
        AdConfig.loadConfig();
        assertFalse("ad_open 0", AdConfig.canShowAdDefault());
        AdConfig.config.clear();

        SharedHolder.InstanceHolder.instance.ip = "192.0.2.7";
        AdConfig.config.put("ad_ip_blacklist", "192.0.2.1,192.0.2.7");
        assertFalse("IP blacklisted", AdConfig.canShowAdDefault());
        AdConfig.config.clear();

        DeviceInfo.firstInstallTime = System.currentTimeMillis() - 3600_000L;
        assertFalse("installed under 24 h ago", AdConfig.canShowAdDefault());
        assertTrue("exempt skips only the install check", AdConfig.canShowAd(true));
        DeviceInfo.firstInstallTime = System.currentTimeMillis() - 48 * 3600_000L;

        AdConfig.config.put("ad_probability", 30);
        // A stored bucket of 42 against a probability of 30 is refused.
        assertFalse("stored bucket 42 not under 30", AdConfig.canShowAdDefault());
        AdConfig.config.clear();

        // The listed 405008 has to equal the version code under test for this assertion to hold.
        AdConfig.config.put("no_ad_ver", "12,405008");
        assertFalse("this version listed", AdConfig.canShowAdDefault());
        AdConfig.config.put("no_ad_ver", "12,abc");
        // One unparseable entry makes the whole list ignored, so 12 no longer refuses either.
        assertTrue("a bad entry drops the version list", AdConfig.canShowAdDefault());
        AdConfig.config.clear();

        AdConfig.config.put("no_ad_ct", "cn,us");
        // The config is left holding no_ad_ct here; the teardown clears it.
        assertFalse("SIM country listed", AdConfig.canShowAdDefault());
    }
}
