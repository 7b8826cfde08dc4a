/*
 * Click handler for one stream row; a click shows the nav bar and then asks the auto-click
 * controller to play the row's ClickAction.
 */
package app.autoclick.listener;

import android.view.View;

import com.beyondsw.touchmaster.autoclick.ui.AutoClickStreamListActivity;

import app.autoclick.AutoClickController;
import app.autoclick.action.ClickAction;

public class StreamPlayClickListener implements View.OnClickListener {

	public final ClickAction streamItem;

	public StreamPlayClickListener(
			final AutoClickStreamListActivity.StreamViewHolder holder, final ClickAction streamItem) {
		this.streamItem = streamItem;
	}

	@Override
	public void onClick(final View v) {
		// Showing the nav bar comes first, so it is up before play begins on the same controller.
		AutoClickController.getInstance().showNavBar();
		AutoClickController.Holder.INSTANCE.play(this.streamItem);
	}

}
