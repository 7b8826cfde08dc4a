/*
 * The launcher's small views: the home screen's analog clock redraws each second while started
 * and stops with the screen; a checkable row draws its slash while checked. The kit's views: a
 * drawer still drags after a child kept one gesture to itself, a grid's auto scroll outlives its
 * data, a cube takes a child added with plain layout params, and a view's shadow takes a new alpha.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import com.ss.utils.ViewShadowDrawable;
import com.ss.view.AnimateGridView;
import com.ss.view.DrawerLayout;
import com.ss.view.DrawerOnLeftLayout;
import com.ss.view.ViewCube;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherViewsTest {

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap so single pixels can be
     * read. The view must already be laid out, because Bitmap.createBitmap throws on a zero width
     * or height.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void clockTicksWhileTheHomeScreenIsStarted() {
        // setup() takes the activity through create, start and resume, so the clock is live as it
        // would be on a shown home screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AnalogClock clock = home.get().findViewById(R.id.analogClock);
        // Draws before clearing the flag so the view counts as drawn. The framework skips an
        // invalidate on a view that has not been drawn since its last invalidate, so without this
        // draw a tick could go unrecorded.
        draw(clock);
        ShadowView shadow = shadowOf(clock);
        shadow.clearWasInvalidated();
        // Moving the main looper's clock on by one second runs anything posted for that second. At
        // least one of those tasks must invalidate the clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadow.wasInvalidated());

        // Pause and then stop take the screen away as leaving home would; from here the clock must
        // stop scheduling ticks.
        home.pause().stop();
        // Two idle seconds drain any tick that was already queued before the stop, so the check
        // below only sees ticks posted after it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Redraws so an invalidate would register again, then clears the flag. Any invalidate in
        // the next two seconds would then come from a tick that outlived the stop.
        draw(clock);
        shadow.clearWasInvalidated();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shadow.wasInvalidated());
    }

    @Test
    public void checkedRowDrawsItsSlash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckableRelativeLayout row = new CheckableRelativeLayout(activity);
        // Opaque green makes a checked pixel easy to tell apart from an empty one (0).
        row.setCheckColor(0xFF00FF00);
        // An exact 100 by 100 size gives draw() a real bitmap, and the centre (50, 50) lies on
        // both diagonals of the square.
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 100, 100);
        // While unchecked the row draws nothing at its centre, so the pixel stays fully
        // transparent.
        assertEquals(0, draw(row).getPixel(50, 50));

        row.toggle();
        assertTrue(row.isChecked());
        // Once checked, the centre pixel must be exactly the check colour.
        assertEquals(0xFF00FF00, draw(row).getPixel(50, 50));
    }

    /**
     * Builds a one-pointer event at (x, 100) with downTime 0 and eventTime time. The event goes
     * through dispatchTouchEvent, so the drawer's intercept logic runs as it would for a real
     * finger.
     */
    private static boolean touch(View v, int action, int x, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, 100, 0);
        return v.dispatchTouchEvent(e);
    }

    @Test
    public void drawerStillDragsAfterAChildKeptAGesture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawerOnLeftLayout drawer = new DrawerOnLeftLayout(activity);
        View list = new View(activity);
        // The list is the drawer's only child and fills its 200 by 300 area.
        drawer.addView(list, new FrameLayout.LayoutParams(200, 300));
        activity.setContentView(drawer, new ViewGroup.LayoutParams(200, 300));
        // Runs the pending layout pass so the drawer has its size before any touch.
        ShadowLooper.idleMainLooper();

        // a scrolling child keeps its drag and never hands it back
        touch(drawer, MotionEvent.ACTION_DOWN, 150, 0);
        // The call travels from the child to the drawer and sets the disallow flag in the middle
        // of the gesture. The drawer must not still honour it at the next ACTION_DOWN.
        list.getParent().requestDisallowInterceptTouchEvent(true);
        touch(drawer, MotionEvent.ACTION_UP, 150, 100);

        // the next drag to the left closes the drawer
        touch(drawer, MotionEvent.ACTION_DOWN, 150, 1000);
        // Seven moves go from x = 140 down to 20 in steps of 20, each at time 1000 + (150 - x) *
        // 20. So x = 140 comes at 1200 ms and x = 20 at 3600 ms: a 130 px drag to the left over
        // about 2.6 s, with the up at 4000 ms.
        for (int x = 140; x >= 20; x -= 20)
            touch(drawer, MotionEvent.ACTION_MOVE, x, 1000 + (150 - x) * 20);
        touch(drawer, MotionEvent.ACTION_UP, 20, 4000);
        assertEquals(DrawerLayout.STATUS_CLOSED, drawer.getStatus());
    }

    @Test
    public void gridAutoScrollOutlivesItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimateGridView grid = new AnimateGridView(activity);
        // Sixty items in three columns make 20 rows, more than a 300 px tall grid can show, so
        // there is room to scroll.
        grid.setNumColumns(3);
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 60; i++)
            items.add("App " + i);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        grid.setAdapter(adapter);
        activity.setContentView(grid, new ViewGroup.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();

        // a drag hovers at the bottom edge, then the apps go away
        int[] at = new int[2];
        // getLocationOnScreen gives the top-left corner in screen coordinates. at[1] + height - 1
        // is the grid's last pixel row on screen, right at its bottom edge.
        grid.getLocationOnScreen(at);
        grid.invokeAutoScroll(at[1] + grid.getHeight() - 1);
        // The data empties while the scroll started above is still pending.
        adapter.clear();
        // Two seconds let any posted scroll steps run against the empty adapter. The test needs
        // them to finish without throwing and to leave no child views.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void cubeTakesAChildWithPlainLayoutParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewCube cube = new ViewCube(activity);
        // These are plain ViewGroup.LayoutParams, not a subclass. addView must accept them, and
        // the child must be counted.
        cube.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        assertEquals(1, cube.getChildCount());
    }

    @Test
    public void shadowTakesANewAlphaAfterItsFirstDraw() {
        View src = new View(Robolectric.buildActivity(Activity.class).setup().get());
        // The source is 20 by 20 and fully opaque black, so its shadow has solid coverage at the
        // centre.
        src.layout(0, 0, 20, 20);
        src.setBackgroundColor(0xff000000);
        ViewShadowDrawable shadow = new ViewShadowDrawable(src, 0xff000000, 2, 0, 0);
        // The 24 by 24 bounds are four pixels larger than the source in each direction, and pixel
        // (12, 12) is their centre.
        shadow.setBounds(0, 0, 24, 24);
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        shadow.draw(new Canvas(b));
        assertEquals(0xff, Color.alpha(b.getPixel(12, 12)));

        // The alpha changes only after one draw has happened. Erasing the bitmap to 0 makes sure
        // the pixel read next comes from the second draw alone.
        shadow.setAlpha(0);
        b.eraseColor(0);
        shadow.draw(new Canvas(b));
        assertEquals(0, Color.alpha(b.getPixel(12, 12)));
    }
}
