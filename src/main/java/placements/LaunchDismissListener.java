/*
 * On dismiss, clears AdCache.gesLoader so that the GesNativeAdListener click handler skips it.
 */
package placements;

import floatwindow.FloatWindow;

public final class LaunchDismissListener implements FloatWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        AdCache.gesLoader = null;
    }
}
