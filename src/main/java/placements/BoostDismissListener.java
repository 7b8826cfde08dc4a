/*
 * On dismiss, clears AdCache.boostLoader so that later CapNativeAdListener clicks skip it.
 */
package placements;

import floatwindow.FloatWindow;

public final class BoostDismissListener implements FloatWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        AdCache.boostLoader = null;
    }
}
