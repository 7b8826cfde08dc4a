/*
 * The add-on controller screen against the stand-in device provider: it lists one entry per
 * controller and writes a changed value through the provider.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.ss.squarehome2.addon.StubAddOnProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddOnControllerActivityTest {

    @Test
    public void switchWritesTheNewValueThroughTheProvider() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOnControllerActivity.class)
                .putExtra("com.ss.squarehome2.addon.EXTRA_PROVIDER", StubAddOnProvider.AUTHORITY)
                .putExtra("com.ss.squarehome2.addon.EXTRA_DEVICE_ID", StubAddOnProvider.DEVICE_ID);
        AddOnControllerActivity screen = Robolectric.buildActivity(AddOnControllerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceScreen prefs = screen.getPreferenceScreen();
        assertEquals("Desk lamp", screen.getTitle());
        assertEquals(4, prefs.getPreferenceCount());
        assertEquals("Power", prefs.getPreference(0).getTitle());

        screen.getListView().performItemClick(null, 0, 0);

        Bundle extras = new Bundle();
        extras.putString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_ID", "power");
        Bundle info = screen.getContentResolver().call(screen.getUri(), "getControllerInfo", StubAddOnProvider.DEVICE_ID, extras);
        assertEquals("true", info.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE"));
    }
}
