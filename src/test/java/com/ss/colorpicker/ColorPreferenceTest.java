/*
 * The colour preference on a host's preference screen: tapping its row opens the picker, the user
 * types a colour in the ARGB box and taps OK, and the preference stores it and shows it in its
 * swatch.
 */
package com.ss.colorpicker;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorPreferenceTest {

    /**
     * Holds a single ColorPreference, so it is row 0 of the list and its value lives under the key
     * "tileColor".
     */
    public static class Host extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
            ColorPreference color = new ColorPreference(this, null);
            color.setKey("tileColor");
            color.setTitle("Tile colour");
            screen.addPreference(color);
            setPreferenceScreen(screen);
        }
    }

    @Test
    public void pickedColourIsStoredAndShown() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = host.getListView();
        // The click passes the real row view at position 0. The picker dialog it opens is then
        // fetched as the latest dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Dialog picker = ShadowDialog.getLatestDialog();
        EditText argb = picker.findViewById(R.id.editARGB);
        // The box takes eight hex digits, alpha first.
        argb.setText("FF2196F3");
        picker.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();

        // The default 0 differs from the expected value, so a colour that was never stored fails
        // here rather than passing.
        assertEquals(0xFF2196F3, PreferenceManager.getDefaultSharedPreferences(host).getInt("tileColor", 0));
        // The swatch is looked up again inside row 0 after the idle, so it shows what the row
        // displays after OK.
        ImageView swatch = list.getChildAt(0).findViewById(R.id.preview);
        assertEquals(0xFF2196F3, ((ColorDrawable) swatch.getDrawable()).getColor());
    }
}
