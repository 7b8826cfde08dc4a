/*
 * Background job that deletes a stream item's record through the AutoClickerDbHelper singleton and
 * then reloads the shared ItemCache, so later reads no longer list it.
 */
package app.autoclick.listener;

import com.beyondsw.touchmaster.autoclick.ui.AutoClickStreamListActivity;

import app.touch.overlay.cache.ItemCache;
import e.b.c.g.a.cache.AutoClickerDbHelper;
import app.autoclick.action.ClickAction;

import java.util.concurrent.Callable;

public class StreamStopTask implements Callable<Object> {

	public final ClickAction streamItem;

	public StreamStopTask(
			final AutoClickStreamListActivity autoClickStreamListActivity,
			final ClickAction streamItem) {
		this.streamItem = streamItem;
	}

	@Override
	public Object call() {
		final AutoClickerDbHelper clickerDbHelper = AutoClickerDbHelper.getInstance();
		// The delete runs before the reload, so the cache is rebuilt from data without this record.
		clickerDbHelper.deleteById(this.streamItem.record.id);
		ItemCache.SingletonHolder.instance.reload();
		return "";
	}

}
