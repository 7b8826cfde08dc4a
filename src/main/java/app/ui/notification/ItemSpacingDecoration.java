/*
 * Adds the same fixed inset on all four sides of every RecyclerView item.
 */
package app.ui.notification;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.notification.NotificationSettingsActivity;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration(NotificationSettingsActivity activity, int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = this.spacing;
        // Offsets add up between neighbours, so with spacing 8 two adjacent items end up 16 pixels
        // apart.
        outRect.set(space, space, space, space);
    }
}
