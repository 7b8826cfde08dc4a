/*
 * Receives the loaded app list for ProcessListActivity and updates its screen: the count title,
 * the recycler adapter, the loading view and the boost button.
 */
package app.boost;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.boost.ProcessListActivity;
import com.ss.squarehome2.R;

import e.b.c.adapter.Item;
import app.boost.info.AppInfoHolder;

import java.util.List;
import java.util.Locale;

public class ProcessListConsumer implements io.reactivex.functions.Consumer<List<AppInfoHolder>> {
    public ProcessListConsumer(ProcessListActivity processListActivity) {
        this.activity = processListActivity;
    }

    public final ProcessListActivity activity;

    @Override
    public void accept(final List<AppInfoHolder> list) throws Exception {
        // A null or empty list hides the count title; otherwise the boost_numtitle format shows
        // the list size.
        if (list == null || list.isEmpty()) {
            activity.mNumView.setVisibility(View.GONE);
        } else {
            activity.mNumView.setVisibility(View.VISIBLE);
            activity.mNumView.setText(String.format(Locale.US, activity.getString(
                    R.string.boost_numtitle), list.size()));
        }
        List bindedList = Item.wrap(list);
        // The adapter is created and attached on the first delivery; later deliveries only replace
        // its items.
        if (activity.adapter == null) {
            activity.adapter = new ProcessListActivity.ProcessAdapter(activity, bindedList);

            activity.mRecyclerView.setAdapter((RecyclerView.Adapter) activity.adapter);
        } else {
            activity.adapter.setItems(bindedList);
        }
        // Once the list is bound, the loading view is hidden, the layout animation starts, and the
        // boost button is recolored and enabled.
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mRecyclerView.startLayoutAnimation();
        activity.mBtnCard.setCardBackgroundColor(activity.getResources().getColor(R.color.crop__selector_focused));
        activity.mBoostBtn.setText(R.string.boost);
        activity.mRealBoostBtn.setEnabled(true);
    }
}
