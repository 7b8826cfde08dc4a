/*
 * Handles the arc menu popup's dismissal: when a dot view exists, it schedules that floating dot's
 * hide, then calls TouchDotController.hideAndScheduleAutoHide.
 */
package app.navbar;

import app.quickpanel.ArcMenuPopup;
import app.quickpanel.FloatingDot;

public class PanelDismissListener implements ArcMenuPopup.Callback {

	public final TouchDotController controller;

	public PanelDismissListener(TouchDotController controller) {
		this.controller=controller;
	}

	public void onMenuDismissed() {
		if(controller.dotView!=null){
			((FloatingDot)controller.dotView).scheduleHide();
		}
		TouchDotController.hideAndScheduleAutoHide(controller);
	}
}
