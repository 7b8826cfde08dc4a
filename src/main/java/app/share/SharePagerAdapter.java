/*
 * Supplies a ViewPager with one three-column grid per page of ranked share targets, and turns a
 * tap on a grid cell into a call on ItemClickListener. Each page builds a fresh grid with its own
 * ShareAdapter over that page's sublist. Pages are not recycled; destroyItem only detaches the
 * view.
 */
package app.share;

import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beyondsw.lib.common.colorpicker.NestedGridView;

import app.resource.ids.LayoutRes;
import app.screen.DimensionUtils;
import app.widget.PagerAdapter2;

import java.util.List;

public class SharePagerAdapter extends PagerAdapter2 {

    public interface ItemClickListener {
        void shareTo(ResolveInfo resolveInfo);
    }

    public List<List<ResolveInfo>> pages;
    public ItemClickListener listener;

    public SharePagerAdapter(List<List<ResolveInfo>> pages, ItemClickListener listener) {
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null pages, which buildPages returns when no target exists, give an empty pager.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        NestedGridView gridView = new NestedGridView(container.getContext());
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(DimensionUtils.dpToPxInt(18.0F));
        //去掉GridView条目点击的黄色背景
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        final List<ResolveInfo> page = pages.get(position);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position counts within the tapped page's grid, so it indexes the captured
                // page rather than the full target list.
                ResolveInfo resolveInfo = page.get(position);
                if (listener != null) {
                    listener.shareTo(resolveInfo);
                }
            }
        });
        ShareAdapter adapter = new ShareAdapter(container.getContext(), page,
                LayoutRes.item_icon_label3);
        gridView.setAdapter(adapter);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the grid itself, so the page key and its view are the same
        // object.
        return view == o;
    }
}
