/*
 * Runs when ArcMenuPopup's hide animation set ends. It closes the window through finishClose,
 * which skips the popup's own dismiss. Then, if a listener exists, it schedules the controller's
 * dot slide and lets the controller hide and schedule its auto-hide. The listener is assumed to be
 * a PanelDismissListener.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.navbar.PanelDismissListener;
import app.navbar.PanelTarget;
import app.navbar.TouchDotController;

public class MenuCloseListener extends AnimatorListenerAdapter {
   public final ArcMenuPopup menu;

   public MenuCloseListener(ArcMenuPopup menu) {
      this.menu = menu;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      ArcMenuPopup.finishClose(this.menu);
      if (this.menu.listener != null) {
         PanelDismissListener dismissListener = (PanelDismissListener) this.menu.listener;
         PanelTarget dot = dismissListener.controller.dotView;
         if (dot != null) {
            ((FloatingDot) dot).scheduleHide();
         }

         TouchDotController.hideAndScheduleAutoHide(dismissListener.controller);
      }

   }
}
