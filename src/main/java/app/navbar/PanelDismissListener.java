/*
 * Handles the arc menu popup's dismissal: when a dot view exists, it schedules that floating dot's
 * hide, then calls TouchDotController.hideAndScheduleAutoHide.
 */
package app.navbar;

import app.quickpanel.ArcMenuPopup;
import app.quickpanel.FloatingDot;

public class PanelDismissListener implements ArcMenuPopup.Callback {

	public final TouchDotController panel;

	public PanelDismissListener(TouchDotController controller) {
		this.panel=controller;
	}

	public void onDismiss2() {
		if(panel.dotView!=null){
			((FloatingDot)panel.dotView).scheduleHide();
		}
		TouchDotController.hideAndScheduleAutoHide(panel);
	}
}
