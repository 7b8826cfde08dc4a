/*
 * Pairs a data value with a view type for DiffItemAdapter; the wrap helpers turn lists or arrays
 * into such pairs that all share one view type.
 */
package e.b.c.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.capture.popup.CaptureUtils;

public class Item<T> {
    public T data;
    public int viewType;

    public Item(T data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }


    /**
     * Uses -1 as the view type.
     */
    public static <K> List<Item> wrap(List<K> data) {
        return wrap(data, -1);
    }

    public static <K> List<Item> wrap(List<K> data, int viewType) {
        int count = CaptureUtils.countItems(data);
        List<Item> items = null;
        // Null or empty input returns null rather than an empty list, so callers must handle null.
        if (count > 0) {
            items = new ArrayList<>(count);
            Iterator<K> iterator = data.iterator();
            while (iterator.hasNext()) {
                K k = iterator.next();
                items.add(new Item(k, viewType));
            }
        }
        return items;
    }

    public static <K> List<Item> wrap(int[] data, int viewType) {
        int count = data == null ? 0 : data.length;
        List<Item> items = null;
        if (count > 0) {
            items = new ArrayList<>(count);
            // Each int is boxed to an Integer that becomes the Item's data.
            for (int k : data) {
                items.add(new Item(k, viewType));
            }
        }
        return items;
    }

    public static <K> List<Item> wrap(K[] data, int viewType) {
        int count = data == null ? 0 : data.length;
        List<Item> items = null;
        if (count > 0) {
            items = new ArrayList<>(count);
            for (K k : data) {
                items.add(new Item(k, viewType));
            }
        }
        return items;
    }
}
