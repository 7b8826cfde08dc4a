/*
 * Checks the VIP purchase flow. Clicking the VIP button on the guide overlay must start
 * VipActivity and record that the guide was clicked. In the second test a billing service is
 * registered on the package manager so that binding succeeds. Opening VipActivity must leave
 * BillingManager ready with a monthly SKU loaded and show the not-active status. A click on the
 * monthly option that ends cancelled must show the cancelled status, keep hasAnyVip false and
 * start no other screen.
 */
package com.beyondsw.touchmaster.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.BillingManager;
import app.guide2.GuideOverlay;
import app.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Test
    public void guideButtonOpensPurchaseScreen() {
        Application app = RuntimeEnvironment.getApplication();
        GuideOverlay overlay = new GuideOverlay(app, null);
        overlay.rootView.findViewById(R.id.vipBtn).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Prefs.getBoolean("vip_guide_clicked", false));
    }

    @Test
    public void cancelledPurchaseLeavesUserNonVip() {
        Application app = RuntimeEnvironment.getApplication();
        // a store whose billing service binds, so setup and the queries succeed
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // The service and an intent filter for its BIND action are both needed, so that the bind
        // intent resolves to this service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));

        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Binding and setup answer through the main looper, so it is idled before the manager's
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        BillingManager manager = BillingManager.getInstance();
        assertTrue(manager.isReady());
        assertNotNull(manager.getMonthVipSku());
        assertEquals(app.getString(R.string.vip_not_active), ((TextView) activity.findViewById(R.id.vip_status)).getText().toString());

        activity.findViewById(R.id.vip_month).performClick();
        // Idling delivers the purchase outcome, which here is a cancellation, before the status
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.vip_cancelled), ((TextView) activity.findViewById(R.id.vip_status)).getText().toString());
        assertFalse(manager.hasAnyVip());
        // null means the started-activity queue is empty, so the cancellation opened no follow-up
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
