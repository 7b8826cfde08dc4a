/*
 * Each click on the bound view opens the video at the URL given to the constructor, using the
 * activity as the context.
 */
package app.settings.listeners;

import android.view.View;

import app.screen.IntentUtils;

import com.beyondsw.touchmaster.ui.GestureSettingsActivity;

public class GestureHelpClickListener implements View.OnClickListener {
    private final GestureSettingsActivity activity;
    private final String url;

    public GestureHelpClickListener(GestureSettingsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.openYoutube(activity, url);
    }
}
