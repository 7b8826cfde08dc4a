/*
 * Animation-end listener for a FloatingDot: it resets the dot view's state, cancels the
 * controller's show timer, then runs the optional end action, which may be null.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.navbar.TouchDotController;

public class EndActionListener extends AnimatorListenerAdapter {
   public final FloatingDot owner;
   public final Runnable endAction;

   public EndActionListener(FloatingDot owner, Runnable endAction) {
      this.owner = owner;
      this.endAction = endAction;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      this.owner.dotView.resetState();
      // The hidden dot's window goes too, so it takes no touch; the next show adds it again.
      this.owner.removeDot(true);
      TouchDotController.getInstance().cancelShowTimer();
      if (this.endAction != null) {
         this.endAction.run();
      }

   }
}
