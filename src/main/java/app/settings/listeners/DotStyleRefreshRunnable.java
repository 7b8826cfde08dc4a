/*
 * Redraws the dot style entries by calling showEntries with the activity, list and empty view
 * fixed at construction. Unlike DotStyleApplyRunnable, it holds these directly rather than through
 * a DotStyleListConsumer.
 */
package app.settings.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;

public class DotStyleRefreshRunnable implements Runnable {
    private final DotStyleSettingActivity activity;
    private final RecyclerView list;
    private final View emptyView;

    public DotStyleRefreshRunnable(DotStyleSettingActivity activity, RecyclerView list, View emptyView) {
        this.activity = activity;
        this.list = list;
        this.emptyView = emptyView;
    }

    @Override
    public void run() {
        DotStyleSettingActivity.showEntries(activity, list, emptyView);
    }
}
