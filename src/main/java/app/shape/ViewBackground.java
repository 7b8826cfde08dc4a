/*
 * On API level 21 and below, gives an image view a selectable background clipped to a circle.
 */
package app.shape;

import android.os.Build;
import android.widget.ImageView;

import app.screen.UiUtils;

public class ViewBackground {

	public static void applyCircleBackground(ImageView icon) {
		if (Build.VERSION.SDK_INT <= 21) {
			icon.setBackgroundDrawable(new CircleInsetDrawable(UiUtils.getSelectableBackground(icon.getContext()), 0));
		}
	}
}
