/*
 * Drives the FAQ uninstall flow from the launcher through Robolectric. It marks the LockReceiver
 * component as an active device admin, opens the FAQ from TouchActivity and taps the uninstall
 * question, which must log an analytics event and show a dialog. It then presses that dialog's
 * neutral button and checks two things: the admin is no longer active, and the FAQ activity has
 * started an ACTION_DELETE intent for the app's own package.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.beyondsw.touchmaster.lockscreen.LockReceiver;
import com.beyondsw.touchmaster.ui.FaqActivity;
import com.beyondsw.touchmaster.ui.TouchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Uninstalling from the FAQ: the device admin is given up first, then Android is asked to
 * uninstall; the question's click is logged to analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    @Test
    public void faqUninstallButtonRemovesAdminThenAsksToUninstall() {
        Activity launcher = Robolectric.buildActivity(TouchActivity.class).setup().get();
        DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(launcher, LockReceiver.class);
        // Making the admin active first is what gives the later assertFalse meaning; without it
        // the admin would never have been active at all.
        shadowOf(dpm).setActiveAdmin(admin);

        DotStart.itemWithText(launcher.getWindow().getDecorView(), "FAQ").performClick();
        // The shadow only records the started intent, so the FAQ activity is built by hand from it
        // and receives whatever extras the launcher put in.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), next.getComponent().getClassName());
        Activity faq = Robolectric.buildActivity(FaqActivity.class, next).setup().get();
        DotStart.itemWithText(faq.getWindow().getDecorView(), "How do I uninstall the app?").performClick();
        // the click goes to analytics with the device's common parameters
        boolean logged = false;
        // Results are OR-ed over every line under the tag, so the test passes if any single line
        // carries the event name, the item name and the location parameter, whatever the order or
        // count of lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            logged |= item.msg.startsWith("event faqBtnClick") && item.msg.contains("item_name=faq_uninstall_title")
                    && item.msg.contains("item_location_id");
        }
        assertTrue(logged);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Lets the work posted by the button run on the main looper before the checks.
        DotStart.idle(10);

        assertFalse(dpm.isAdminActive(admin));
        Intent delete = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Only the end of the data string is checked, so the scheme prefix in front of the package
        // name is left open.
        assertTrue(delete.getDataString().endsWith(faq.getPackageName()));
    }
}
