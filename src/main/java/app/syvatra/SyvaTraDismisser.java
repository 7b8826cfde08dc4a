/*
 * Dismissal callback that clears the static ScreenRecordUtils.floatingGuide reference.
 */
package app.syvatra;

import app.media.ScreenRecordUtils;

public final class SyvaTraDismisser implements SyvaTraView.Callback {

    public void clearInstance() {
        ScreenRecordUtils.floatingGuide = null;
    }
}
