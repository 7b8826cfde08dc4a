package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beyondsw.touchmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.GuideHelper;
import app.media.ScreenRecordUtils;
import app.prefs.Settings2;
import gesture.overlay.GestureController;

@RunWith(RobolectricTestRunner.class)
public class RatingCardTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        ScreenRecordUtils.floatingGuide = null;
    }

    private void backSwipe() {
        DotStart.swipeRight(GestureController.InstanceHolder.INSTANCE.leftWindow.view, 400);
        DotStart.idle(200);
    }

    @Test
    public void backGestureShowsTheRatingCardOnlyWhenItsRulesAllow() {
        DotStart.connectAccessibility();
        DotStart.start();
        // Robolectric's 320x470 screen counts as small, where six recordings make the card due:
        // five are too few, so the VIP guide comes instead
        Settings2.setInt("screenrecord_cnt", 5);
        backSwipe();
        assertNull(ScreenRecordUtils.floatingGuide);
        GuideHelper.guideWindow.rootView.findViewById(R.id.imageCompass).performClick();

        Settings2.setInt("screenrecord_cnt", 6);
        backSwipe();
        assertTrue(DotStart.windows().contains(ScreenRecordUtils.floatingGuide.rootView));
        ScreenRecordUtils.floatingGuide.rootView.findViewById(R.id.imageCompass).performClick();
        assertNull(ScreenRecordUtils.floatingGuide);

        // not again within two days of the last showing
        backSwipe();
        assertNull(ScreenRecordUtils.floatingGuide);
    }
}
