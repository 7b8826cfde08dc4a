/*
 * An icon pack as a launcher uses it: after the user picks the pack, an app the pack maps gets
 * the pack's drawable instead of its own icon, and the calendar app gets the day's drawable.
 */
package com.ss.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    @After
    public void clearPack() {
        IconPack.loadIconPack(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void packMapsAnAppToItsIcon() {
        Context context = RuntimeEnvironment.getApplication();
        SampleIconPack.install(context);
        Drawable own = new ColorDrawable(0xFF00FF00);

        assertTrue(IconPack.loadIconPack(context, SampleIconPack.PACKAGE));

        Drawable mail = IconPack.getIcon(context, own, SampleIconPack.MAIL);
        assertNotSame(own, mail);
        assertEquals(SampleIconPack.MAIL_COLOR, ((ColorDrawable) mail).getColor());
        Drawable day9 = IconPack.getCalendarIcon(context, SampleIconPack.CALENDAR, 9);
        assertEquals(SampleIconPack.calendarColor(9), ((ColorDrawable) day9).getColor());
    }
}
