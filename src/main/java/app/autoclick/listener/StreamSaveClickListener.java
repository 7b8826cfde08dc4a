/*
 * Delete button handler for a stream row; it drops the item from the activity's list adapter at
 * once and then hands a StreamStopTask to a background job that deletes the record and reloads the
 * cache.
 */
package app.autoclick.listener;

import android.view.View;

import com.beyondsw.touchmaster.autoclick.ui.AutoClickStreamListActivity;

import app.autoclick.action.ClickAction;
import e.b.c.adapter.DiffItemAdapter;

public class StreamSaveClickListener implements View.OnClickListener {

	public final AutoClickStreamListActivity.StreamViewHolder parent;
	public final ClickAction streamItem;

	public StreamSaveClickListener(
			final AutoClickStreamListActivity.StreamViewHolder holder, final ClickAction streamItem) {
		this.parent = holder;
		this.streamItem = streamItem;
	}

	@Override
	public void onClick(final View v) {
		final AutoClickStreamListActivity activity = this.parent.activity;
		final ClickAction streamItem = this.streamItem;
		final DiffItemAdapter adapter = activity.adapter;
		// With no adapter the click does nothing at all; the item is neither removed from the list
		// nor deleted.
		if (adapter != null) {
			adapter.removeItem(adapter.indexOfData(streamItem));
			// persist in the background, observe on the main thread
			io.reactivex.Observable.fromCallable(new StreamStopTask(activity, streamItem))
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe();
		}
	}

}
