/*
 * Click handler tied to an AutoClickActivity and a string; each click passes that string, with the
 * activity as the Context, to IntentUtils.openYoutube.
 */
package app.autoclick.listener;

import android.content.Context;
import android.view.View;

import com.beyondsw.touchmaster.autoclick.ui.AutoClickActivity;

import app.screen.IntentUtils;

public class ContextClickListener implements View.OnClickListener {

	public final AutoClickActivity activity;
	public final String text;

	public ContextClickListener(final AutoClickActivity activity,
								final String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(final View v) {
		IntentUtils.openYoutube((Context) activity, this.text);
	}

}
