/*
 * Wraps another pager adapter and shows its pages with one extra page before and after, so virtual
 * positions 0..n+1 map onto real pages 0..n-1 through getRealPosition. Calls pass through to the
 * wrapped adapter with real positions. When loop is set, destroying virtual position 1 or n stores
 * the page object in cache, keyed by virtual position. A later create at that same virtual
 * position returns the stored object and removes it, instead of asking the wrapped adapter.
 */
package e.b.c.looppager;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {
    public PagerAdapter adapter;
    public SparseArray<CachedItem> cache = new SparseArray();
    public boolean loop;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    // real pages plus one extra page on each side
    @Override
    public int getCount() {
        return adapter.getCount() + 2;
    }

    public int getVirtualPosition(int position) {
        return position + 1;
    }

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        } else {
            // With 3 real pages, position 0 gives (-1)%3 = -1, corrected to 2, and position 4
            // gives 3%3 = 0; with no pages the method returns 0 before any division by zero.
            int value = (position - 1) % realCount;
            if (value < 0)
                value = value + realCount;
            return value;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    // creates the page, reusing a cached edge page while looping
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        int realPosition = getRealPosition(position);
        if (loop) {
            CachedItem item = cache.get(position);
            if (item != null) {
                cache.remove(position);
                return item.item;
            }
        }
        return adapter.instantiateItem(view, realPosition);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public void finishUpdate(ViewGroup view) {
        adapter.finishUpdate(view);
    }

    // destroys the page; while looping the first and last real pages are cached instead
    @Override
    public void destroyItem(ViewGroup view, int position, Object data) {
        int count = getRealCount();
        int realPosition = getRealPosition(position);
        if (loop) {
            // count + 1 - 1 equals count, the virtual index of the last real page, while position
            // 1 is the first real page.
            if (position == 1 || position == (count + 1 - 1)) {
                cache.put(position, new CachedItem(view, realPosition, data));
                return;
            }
        }
        adapter.destroyItem(view, realPosition, data);

    }

    @Override
    public void startUpdate(ViewGroup view) {
        adapter.startUpdate(view);
    }

    @Override
    public void setPrimaryItem(ViewGroup view, int arg1, Object arg2) {
        adapter.setPrimaryItem(view, arg1, arg2);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    public static class CachedItem {
        public Object item;

        public CachedItem(ViewGroup container, int position, Object item) {
            this.item = item;
        }
    }
}
