/*
 * Same flow as a confirm click on the alive guide: pick a destination, log alive_guide_ok, then
 * hide the guide view. The device admin flag takes priority, then a non-empty url opens a video,
 * and otherwise the FAQ activity starts.
 */
package app.settings.listeners;

import android.text.TextUtils;
import android.view.View;

import app.analytics.FirebaseTracker;
import app.screen.IntentUtils;

import com.beyondsw.touchmaster.lockscreen.DpmActiveActivity;
import com.beyondsw.touchmaster.ui.FaqActivity;
import com.beyondsw.touchmaster.ui.SettingsFragment;

public class AliveGuideActionListener implements View.OnClickListener {
    private final SettingsFragment fragment;
    private final String url;
    private final boolean useDeviceAdmin;

    public AliveGuideActionListener(SettingsFragment fragment, boolean useDeviceAdmin, String url) {
        this.fragment = fragment;
        this.useDeviceAdmin = useDeviceAdmin;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (useDeviceAdmin) {
            IntentUtils.startActivitySafely(fragment.getSafeContext(), DpmActiveActivity.class);
        } else if (!TextUtils.isEmpty(url)) {
            IntentUtils.openYoutube(fragment.getSafeContext(), url);
        } else {
            IntentUtils.startActivitySafely(fragment.getSafeContext(), FaqActivity.class);
        }
        FirebaseTracker.logEvent("alive_guide_ok", null);
        // Hiding comes after the launch and the log, so the view is gone whichever branch ran;
        // aliveGuideView must be non-null here.
        fragment.aliveGuideView.setVisibility(View.GONE);
    }
}
