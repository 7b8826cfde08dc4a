/*
 * Callback that receives the share target the user picked in showShareDialog's list.
 */
package app.share;

import android.content.pm.ResolveInfo;

public interface ShareTargetListener {
    void onShare(ResolveInfo resolveInfo);
}
