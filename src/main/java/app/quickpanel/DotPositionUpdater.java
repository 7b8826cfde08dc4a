/*
 * Update listener for FloatingDot's snap animation: each frame writes the animated int to the
 * dot's x and pushes the layout to the WindowManager, but only while the view has a parent.
 */
package app.quickpanel;

import android.animation.ValueAnimator;

public class DotPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final FloatingDot owner;

   public DotPositionUpdater(FloatingDot owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      this.owner.layoutParams.x = (Integer) animator.getAnimatedValue();
      if (this.owner.dotView.getParent() != null) {
         this.owner.windowManager.updateViewLayout(this.owner.dotView, this.owner.layoutParams);
      }

   }
}
