/*
 * The launcher's small views: the home screen's analog clock redraws each second while started
 * and stops with the screen; a checkable row draws its slash while checked.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherViewsTest {

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void clockTicksWhileTheHomeScreenIsStarted() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AnalogClock clock = home.get().findViewById(R.id.analogClock);
        draw(clock);
        ShadowView shadow = shadowOf(clock);
        shadow.clearWasInvalidated();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadow.wasInvalidated());

        home.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        draw(clock);
        shadow.clearWasInvalidated();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shadow.wasInvalidated());
    }

    @Test
    public void checkedRowDrawsItsSlash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckableRelativeLayout row = new CheckableRelativeLayout(activity);
        row.setCheckColor(0xFF00FF00);
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 100, 100);
        assertEquals(0, draw(row).getPixel(50, 50));

        row.toggle();
        assertTrue(row.isChecked());
        assertEquals(0xFF00FF00, draw(row).getPixel(50, 50));
    }
}
