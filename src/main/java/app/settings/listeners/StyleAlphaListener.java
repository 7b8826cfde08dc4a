/*
 * After the preview background loads, applies an alpha that is the inverse of the seek bar value.
 */
package app.settings.listeners;

import app.glide.target.LoadCallback;

import com.beyondsw.touchmaster.ui.StyleSettingsActivity;

public class StyleAlphaListener implements LoadCallback {
    private final StyleSettingsActivity activity;

    public StyleAlphaListener(StyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Progress 55 gives alpha 200; progress 0 leaves the background fully opaque at 255.
        activity.menuPreview.getBackground().setAlpha(255 - activity.alphaSeekBar.getProgress());
    }
}
