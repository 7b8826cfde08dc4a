/*
 * Handles the confirm button of the alive guide. It opens one of three destinations, logs the
 * confirm event, then hides the guide view. The destination depends only on the constructor
 * arguments, and the device admin flag is checked before the URL.
 */
package app.settings.listeners;

import android.text.TextUtils;
import android.view.View;

import app.analytics.FirebaseTracker;
import app.screen.IntentUtils;

import com.beyondsw.touchmaster.lockscreen.DpmActiveActivity;
import com.beyondsw.touchmaster.ui.FaqActivity;
import com.beyondsw.touchmaster.ui.SettingsFragment;

public class AliveGuideClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;
    private final String url;
    private final boolean useDeviceAdmin;

    public AliveGuideClickListener(SettingsFragment fragment, boolean useDeviceAdmin, String url) {
        this.fragment = fragment;
        this.useDeviceAdmin = useDeviceAdmin;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Order matters: useDeviceAdmin wins even when url is set, and a null or empty url falls
        // through to the FAQ screen.
        if (useDeviceAdmin) {
            IntentUtils.startActivitySafely(fragment.getSafeContext(), DpmActiveActivity.class);
        } else if (!TextUtils.isEmpty(url)) {
            IntentUtils.openYoutube(fragment.getSafeContext(), url);
        } else {
            IntentUtils.startActivitySafely(fragment.getSafeContext(), FaqActivity.class);
        }
        FirebaseTracker.logEvent("alive_guide_ok", null);
        fragment.aliveGuideView.setVisibility(View.GONE);
    }
}
