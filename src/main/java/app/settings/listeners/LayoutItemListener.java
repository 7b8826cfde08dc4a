/*
 * Keeps the item layout in step with its adapter. Removals and changes update item state, reapply
 * the item values to the shared params object, and request a new layout of the view. Additions
 * only update state. Invalidation resets params instead of recomputing them.
 */
package app.settings.listeners;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beyondsw.touchmaster.ui.LayoutSettingsActivity;
import com.beyondsw.touchmaster.widget.MenuLayout;

public class LayoutItemListener extends MenuLayout.AdapterObserver {

    private final ImageView view;
    private final FrameLayout.LayoutParams params;
    private final LayoutSettingsActivity activity;

    public LayoutItemListener(LayoutSettingsActivity activity, FrameLayout.LayoutParams params, ImageView view) {
        this.activity = activity;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onItemRemoved(int position) {
        LayoutSettingsActivity.updateItemState(activity);
        // Params are edited in place, so requestLayout follows to have the view measured again.
        activity.applyItemParams(params);
        view.requestLayout();
    }

    @Override
    public void onChanged() {
        LayoutSettingsActivity.updateItemState(activity);
        activity.applyItemParams(params);
        view.requestLayout();
    }

    @Override
    public void onItemAdded(int position) {
        LayoutSettingsActivity.updateItemState(activity);
    }

    @Override
    public void onInvalidated() {
        LayoutSettingsActivity.resetItemParams(activity, params);
        view.requestLayout();
    }
}
