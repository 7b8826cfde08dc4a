/*
 * Exercises DiffItemAdapter through a test subclass that treats items with equal data as the same,
 * creates plain views and records each click as its position and then its data. In the first test
 * changes go through the differ, which compares on another thread and delivers on the main thread,
 * so each change is followed by polling the item count. PlainAdapter turns usesDiff off, and the
 * second test checks that its removals show in the count at once, with no polling.
 */
package e.b.c.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiffItemAdapterTest {

    static class Adapter extends DiffItemAdapter {
        final List<Object> clicked = new ArrayList<>();

        Adapter(List<Item> items) {
            super(items);
        }

        @Override
        public boolean areItemsSame(Item item, Item newItem) {
            // Items count as the same when their data are equal under equals(), not only when they
            // are the same object.
            return item.data.equals(newItem.data);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(new View(parent.getContext()));
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            clicked.add(position);
            clicked.add(data);
        }
    }

    static class PlainAdapter extends Adapter {
        PlainAdapter(List<Item> items) {
            super(items);
        }

        @Override
        public boolean usesDiff() {
            return false;
        }
    }

    /**
     * Polls at most 300 times with 10 ms sleeps, about three seconds. It returns quietly on
     * timeout and leaves the failure to the assertions that follow.
     */
    private static void awaitCount(DiffItemAdapter adapter, int count) throws InterruptedException {
        // The differ compares on its own thread and hands the new list over on the main thread.
        for (int i = 0; i < 300 && adapter.getItemCount() != count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void updatesReachTheShownList() throws InterruptedException {
        Adapter adapter = new Adapter(Item.wrap(Arrays.asList("a", "b", "c")));
        assertEquals(3, adapter.getItemCount());

        // Index 1 holds "b", and its data object is passed back in, so the lookup by identity
        // finds position 1.
        adapter.removeItem(adapter.indexOfData(adapter.items.get(1).data));
        awaitCount(adapter, 2);
        assertEquals("c", adapter.getItemData(1));
        // After "b" is gone the list is a, c: index 1 is "c", and index 2 is past the end, which
        // returns null.
        assertNull(adapter.getItemData(2));

        adapter.setItems(Item.wrap(Arrays.asList("x", "a", "c", "d")));
        awaitCount(adapter, 4);
        assertEquals(Arrays.asList("x", "a", "c", "d"),
                Arrays.asList(adapter.getItemData(0), adapter.getItemData(1), adapter.getItemData(2), adapter.getItemData(3)));

        // Out of range indexes change nothing, and data is matched by reference.
        adapter.removeItem(-1);
        adapter.removeItem(4);
        // new String creates a separate object equal to "x". A lookup by equals would return 0,
        // while this lookup returns -1.
        assertEquals(-1, adapter.indexOfData(new String("x")));
        assertEquals(0, adapter.indexOfData(adapter.items.get(0).data));
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void withoutDiffAClickedRowReportsItsPositionAndData() {
        Adapter adapter = new PlainAdapter(Item.wrap(Arrays.asList("a", "b")));
        adapter.selectable = true;
        ItemHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), -1);
        // Binding position 1 attaches the click that should report 1 and "b".
        adapter.onBindViewHolder(holder, 1);
        holder.getItemView().performClick();
        assertEquals(Arrays.asList(1, "b"), adapter.clicked);

        // With the differ off, the removal shows in the count and data right away, without
        // waiting.
        adapter.removeItem(0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("b", adapter.getItemData(0));
    }
}
