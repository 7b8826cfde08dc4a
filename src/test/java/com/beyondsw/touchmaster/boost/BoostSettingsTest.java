package com.beyondsw.touchmaster.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beyondsw.touchmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.boost.BoostPrefs;
import app.touch.overlay.settings.ClickSettings;

@RunWith(RobolectricTestRunner.class)
public class BoostSettingsTest {

    @Test
    public void menuOpensSettingsWhereAThresholdIsChosen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClickSettings.openSettingsFromMenu(host, new RoboMenuItem(R.id.menu_inner_settings));
        assertEquals(BoostSettingsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        BoostSettingsActivity settings = Robolectric.buildActivity(BoostSettingsActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(2);
        assertEquals(85, BoostPrefs.getStrongNoticePercent());
    }
}
