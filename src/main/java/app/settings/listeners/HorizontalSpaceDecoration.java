/*
 * Item decoration that pads every item with the same horizontal spacing on the left and right and
 * none vertically.
 */
package app.settings.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.ui.StyleSettingsActivity;

public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public HorizontalSpaceDecoration(StyleSettingsActivity styleSettingsActivity, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Same steps as the default offsets, then horizontal spacing on both sides.
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        // With spacing 8, each item gets 8 on both sides. Adjacent items therefore sit 16 apart,
        // and the outer items sit 8 from the edges.
        outRect.set(this.spacing, 0, this.spacing, 0);
    }
}
