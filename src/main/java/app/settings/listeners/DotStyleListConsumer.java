/*
 * Receives the filtered entry list through a(...) and stores it on the activity. It then posts a
 * DotStyleApplyRunnable to the list view, so showEntries runs on the UI thread after entries is
 * set. The runnable reads this object's public fields back.
 */
package app.settings.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;

import java.util.List;

public class DotStyleListConsumer implements io.reactivex.functions.Consumer<List<String>> {
    public final DotStyleSettingActivity activity;
    public final RecyclerView list;
    public final View emptyView;

    public DotStyleListConsumer(DotStyleSettingActivity activity, RecyclerView list, View emptyView) {
        this.activity = activity;
        this.list = list;
        this.emptyView = emptyView;
    }

    @Override
    public void accept(List<String> strings) throws Exception {
        activity.entries = strings;
        list.post(new DotStyleApplyRunnable(this));
    }
}
