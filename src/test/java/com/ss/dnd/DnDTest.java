/*
 * Drag and drop as a host screen runs it: the host feeds its touches to DnD and starts the drag
 * from the view under the finger; dragged across and released over the other view, the item is
 * dropped there, and the source hears that it went.
 */
package com.ss.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DnDTest {

    /** A box on the host screen that can be dragged from and dropped on; it logs what it hears. */
    public static class Box extends View implements DnDClient {
        /**
         * Every callback that records something appends here, so a test can compare the whole
         * sequence of calls with one toString.
         */
        public final List<String> heard = new ArrayList<>();

        public Box(Context context) {
            super(context);
        }

        /**
         * Called on the source once its item has been dropped elsewhere; "gone" plus the extra
         * object marks a completed move.
         */
        public void afterDrop(DnDClient to, Draggable obj) { heard.add("gone " + obj.getExtraObject()); }
        /**
         * Accepts any item at any point, so a drop is never refused for its position.
         */
        public boolean isAcceptable(Draggable obj, int x, int y) { return true; }
        public void onCancelDrag(Draggable obj) { heard.add("cancelled"); }
        public void onStartDrag(Draggable obj) { heard.add("start"); }
        public void onDragIn(Draggable obj, boolean acceptable) { }
        public void onDragOut(Draggable obj) { }
        public void onDragging(Draggable obj, int x, int y, boolean acceptable) { }
        public boolean maskBehind() { return false; }

        /**
         * Records the drop and returns true. Subclasses can fill r before calling this, as the
         * second test does.
         */
        public boolean onDrop(Draggable obj, DnDClient from, int x, int y, boolean stationary, Rect[] r) {
            heard.add("dropped " + obj.getExtraObject());
            return true;
        }
    }

    /**
     * Down time and event time are both the current fake uptime. Successive calls can share a
     * timestamp, because Robolectric's clock does not advance on its own.
     */
    public static MotionEvent touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Returns the view's midpoint in screen coordinates. For a view on screen at (100, 0) that is
     * 100 by 100 px, it gives (150, 50).
     */
    public static int[] center(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new int[]{loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    /** Lays the two boxes out side by side on the host screen; the DnD it gives serves both. */
    public static DnD dndBetween(Activity host, Box source, Box target) {
        LinearLayout row = new LinearLayout(host);
        row.addView(source, 100, 100);
        row.addView(target, 100, 100);
        // The idle lets layout run, so the boxes have their sizes and positions before center() or
        // getGlobalVisibleRect read them.
        host.setContentView(row);
        ShadowLooper.idleMainLooper();

        // Both boxes are registered with the selector, so either one can be found as a drop
        // target.
        DefaultDropTargetSelector selector = new DefaultDropTargetSelector();
        selector.put(source);
        selector.put(target);
        DnD dnd = new DnD();
        dnd.set(host, selector, 8);
        return dnd;
    }

    @Test
    public void draggedItemDropsOntoTheTarget() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Box source = new Box(host), target = new Box(host);
        DnD dnd = dndBetween(host, source, target);

        int[] from = center(source), to = center(target);
        // DOWN reaches dnd before readyToDrag, so the drag starts from a touch dnd has already
        // seen. The moves then pass halfway across and onto the target.
        dnd.onTouchEvent(touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
        StandardDraggable item = new StandardDraggable();
        item.setDragImage(new ColorDrawable(0xff3f51b5));
        item.setExtraObject("photo.jpg");
        Rect bounds = new Rect();
        source.getGlobalVisibleRect(bounds);
        dnd.readyToDrag(source, item, bounds, true, true);
        dnd.onTouchEvent(touch(MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, to[1]));
        dnd.onTouchEvent(touch(MotionEvent.ACTION_MOVE, to[0], to[1]));
        dnd.onTouchEvent(touch(MotionEvent.ACTION_UP, to[0], to[1]));

        // Only the source hears "start"; the target records just the drop, and the source then
        // hears that the item went.
        assertEquals("[dropped photo.jpg]", target.heard.toString());
        assertEquals("[start, gone photo.jpg]", source.heard.toString());
        assertFalse(dnd.isDragging());
    }

    @Test
    public void aNewDragDuringTheDropAnimationLeavesTheDropDone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Box source = new Box(host);
        Box target = new Box(host) {
            @Override
            public boolean onDrop(Draggable obj, DnDClient from, int x, int y, boolean stationary, Rect[] r) {
                // The item lands in the target's corner, so the drag image animates there.
                r[0] = new Rect(100, 0, 150, 50);
                return super.onDrop(obj, from, x, y, stationary, r);
            }
        };
        DnD dnd = dndBetween(host, source, target);
        int[] from = center(source), to = center(target);
        Rect bounds = new Rect();
        source.getGlobalVisibleRect(bounds);
        // Each round feeds DOWN, move and UP at once with no idle in between, so the second drag
        // begins while the first drop's animation into r[0] may still be running.
        for (String name : new String[]{"photo.jpg", "song.mp3"}) {
            dnd.onTouchEvent(touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
            StandardDraggable item = new StandardDraggable();
            item.setDragImage(new ColorDrawable(0xff3f51b5));
            item.setExtraObject(name);
            dnd.readyToDrag(source, item, bounds, true, true);
            dnd.onTouchEvent(touch(MotionEvent.ACTION_MOVE, to[0], to[1]));
            dnd.onTouchEvent(touch(MotionEvent.ACTION_UP, to[0], to[1]));
        }

        // Both rounds must finish in order, each with its own start and gone; a second drag that
        // cut the first drop short would break this sequence.
        assertEquals("[start, gone photo.jpg, start, gone song.mp3]", source.heard.toString());
    }
}
