/*
 * Clears GuideHelper.guideWindow when the guide overlay is dismissed.
 */
package app.guide2;

import app.analytics.GuideHelper;

public final class GuideDismissCallback implements GuideOverlay.DismissListener {
    public void dismiss() {
        GuideHelper.guideWindow = null;
    }
}
