/*
 * Once the preview background load completes, sets its alpha to the fixed value chosen at
 * construction. StyleAlphaListener reads the seek bar instead.
 */
package app.settings.listeners;

import app.glide.target.LoadCallback;

import com.beyondsw.touchmaster.ui.StyleSettingsActivity;

public class StyleFixedAlphaListener implements LoadCallback {
    private final StyleSettingsActivity activity;
    private final int alpha;

    public StyleFixedAlphaListener(StyleSettingsActivity activity, int alpha) {
        this.activity = activity;
        this.alpha = alpha;
    }

    @Override
    public void onComplete() {
        activity.menuPreview.getBackground().setAlpha(this.alpha);
    }
}
