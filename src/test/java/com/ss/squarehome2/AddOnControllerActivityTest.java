/*
 * The add-on controller screen against the stand-in device provider: it lists one entry per
 * controller and writes a changed value or a list pick through the provider.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.ss.squarehome2.addon.StubAddOnProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddOnControllerActivityTest {

    private static AddOnControllerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOnControllerActivity.class)
                .putExtra("com.ss.squarehome2.addon.EXTRA_PROVIDER", StubAddOnProvider.AUTHORITY)
                .putExtra("com.ss.squarehome2.addon.EXTRA_DEVICE_ID", StubAddOnProvider.DEVICE_ID);
        AddOnControllerActivity screen = Robolectric.buildActivity(AddOnControllerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String valueOf(AddOnControllerActivity screen, String controller) {
        Bundle extras = new Bundle();
        extras.putString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_ID", controller);
        Bundle info = screen.getContentResolver().call(screen.getUri(), "getControllerInfo", StubAddOnProvider.DEVICE_ID, extras);
        return info.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE");
    }

    @Test
    public void switchWritesTheNewValueThroughTheProvider() {
        AddOnControllerActivity screen = open();
        PreferenceScreen prefs = screen.getPreferenceScreen();
        assertEquals("Desk lamp", screen.getTitle());
        assertEquals(4, prefs.getPreferenceCount());
        assertEquals("Power", prefs.getPreference(0).getTitle());

        screen.getListView().performItemClick(null, 0, 0);

        assertEquals("true", valueOf(screen, "power"));
    }

    /** A tap on the list controller shows the provider's choices, and the pick is written through it. */
    @Test
    public void listPickWritesTheChosenValueThroughTheProvider() {
        AddOnControllerActivity screen = open();

        screen.getListView().performItemClick(null, 3, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Reading", "Relax", "Night"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(2);
        // The preference posts the dialog's dismiss to its window, which Robolectric doesn't lay out.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals("night", valueOf(screen, "mode"));
    }
}
