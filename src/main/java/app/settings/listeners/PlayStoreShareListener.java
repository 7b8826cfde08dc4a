/*
 * Shares a store listing link for this app through the share target the user picked. The link is
 * built at share time from the fragment's package name.
 */
package app.settings.listeners;

import android.content.pm.ResolveInfo;

import app.share.ShareTargetListener;
import app.share.ShareUtils;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class PlayStoreShareListener implements ShareTargetListener {

    private final SettingsFragment fragment;

    public PlayStoreShareListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(ResolveInfo info) {
        // The package name comes from the safe context, so it resolves even when no live activity
        // is attached.
        String link = "https://play.google.com/store/apps/details?id=" + fragment.getPackageName2();
        ShareUtils.shareText(fragment.getAppContext(), info, link);
    }
}
