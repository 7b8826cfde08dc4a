/*
 * Dismisses the alive guide without acting on it. It hides the guide view, stores the later flag
 * in GuidePrefs and logs the later event.
 */
package app.settings.listeners;

import android.view.View;

import app.analytics.FirebaseTracker;
import app.guide.GuidePrefs;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class AliveGuideLaterListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public AliveGuideLaterListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.aliveGuideView.setVisibility(View.GONE);
        GuidePrefs.setGuideLater(true);
        FirebaseTracker.logEvent("alive_guide_later", null);
    }
}
