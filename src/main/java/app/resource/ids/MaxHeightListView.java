/*
 * ListView with an optional height cap: onMeasure swaps the parent's height spec for an AT_MOST
 * spec of maxHeight pixels unless maxHeight is -2, and setMaxHeight requests layout only when the
 * value changes.
 */
package app.resource.ids;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.widget.ListView;

public class MaxHeightListView extends ListView {
	public int maxHeight = -2; // -2 means no height limit

	public MaxHeightListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec;

		if (maxHeight != -2) {
			// The parent's mode is dropped: with maxHeight 300 and a parent spec of EXACTLY 500,
			// the list is measured with AT_MOST 300.
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		} else {
			heightSpec = heightMeasureSpec;
		}

		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	public void setMaxHeight(int maxHeight) {
		if (this.maxHeight != maxHeight) {
			this.maxHeight = maxHeight;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		MediaSessionCompat.logDebug("");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MediaSessionCompat.logDebug("");
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		MediaSessionCompat.logDebug("");
		return super.performClick();
	}
}
