/*
 * Tests the floating volume bar that VolumeOverlay keeps in its static instance. A dot tap bound
 * to VOLUME_UP shows the bar and raises the ring stream one step; a second tap moves the same bar;
 * dragging its seek bar to the left end sets the stream to 0; and after an idle pause the bar
 * leaves the window list and clears the instance. A second test sets music as active and checks
 * that the menu's volume-down item lowers the music stream while leaving the ring stream alone.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.Settings2;
import app.quickpanel.VolumeOverlay;

/** The volume actions show the app's floating bar, which also sets the volume when dragged. */
@RunWith(RobolectricTestRunner.class)
public class VolumeBarTest {

    @Before
    public void setUp() {
        DotStart.freshProcess();
        // The instance is static and outlives a test, so it is cleared here; otherwise the bar
        // read after the tap, and the assertSame on the second tap, could refer to a bar left by
        // an earlier test.
        VolumeOverlay.instance = null;
    }

    @Test
    public void volumeUpFromTheDotShowsTheBarAndRaisesTheStreamOneStep() throws Exception {
        Settings2.setString("dot_tap_action", "VOLUME_UP");
        AudioManager am = (AudioManager) DotStart.app().getSystemService(Context.AUDIO_SERVICE);
        // Ring starts at 3, so one step up gives 4, checked both on the stream and on the seek
        // bar's progress.
        am.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        DotStart.start();

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);
        VolumeOverlay bar = VolumeOverlay.instance;
        assertTrue(DotStart.windows().contains(bar.overlayView));
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(4, bar.volumeSeekBar.getProgress());

        // A second press while the bar shows moves the same bar.
        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(100);
        assertSame(bar, VolumeOverlay.instance);
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_RING));

        // Dragging the bar to its start sets the volume to 0.
        SeekBar seek = bar.volumeSeekBar;
        long t = SystemClock.uptimeMillis();
        // The touch starts in the middle of the bar and moves to x = 0 at the same height, which
        // puts the progress, and so the stream, at 0.
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, y, 0));
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_RING));

        // Idling 1300 ms gives the bar's hide step time to run; after that the overlay view is
        // gone from the windows and the instance is null again.
        DotStart.idle(1300);
        assertFalse(DotStart.windows().contains(bar.overlayView));
        assertNull(VolumeOverlay.instance);
    }

    @Test
    public void whileMusicPlaysVolumeDownFromTheMenuLowersTheMusic() {
        // Marks the menu's one-off guides as seen, so no guide page stands in front of the items
        // when the item is clicked.
        Settings2.setBoolean("longclick_guide_showed", true);
        Settings2.setBoolean("scroll_guide_showed", true);
        // Limits the menu to one configured item; the test finds it afterwards by its "Volume
        // down" label.
        Settings2.setString("menu_items", "[{\"id\":19}]");
        AudioManager am = (AudioManager) DotStart.app().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        am.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        // With music active, the press goes to the music stream: music drops from 6 to 5 while
        // ring stays at 3.
        shadowOf(am).setIsMusicActive(true);
        DotStart.start();

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        DotStart.itemWithText(DotStart.menu().rootLayout, "Volume down").performClick();
        DotStart.idle(100);

        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(DotStart.windows().contains(VolumeOverlay.instance.overlayView));
    }
}
