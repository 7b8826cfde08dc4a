package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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

    @Test
    public void dotTapsMakeTheTapRuleShowTheRatingCard() {
        DotStart.start();
        // on the small screen ten taps make the card due: nine came before this one
        Settings2.setInt("tap_cnt", 9);
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        DotStart.menu().rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DotStart.menu().rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        DotStart.idle(500);
        assertNotNull(ScreenRecordUtils.floatingGuide);
        assertTrue(DotStart.windows().contains(ScreenRecordUtils.floatingGuide.rootView));
    }
}
