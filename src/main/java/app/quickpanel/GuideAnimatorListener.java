/*
 * Loops the ScrollGuide hint: when a run ends, a restart is posted on the guide's handler, so
 * dismissGuide can stop the loop by clearing that handler's queue.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class GuideAnimatorListener extends AnimatorListenerAdapter {
   public final ScrollGuide guide;

   public GuideAnimatorListener(ScrollGuide guide) {
      this.guide = guide;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // Replay the hint animation after a short pause.
      this.guide.handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            ScrollGuide.startHintAnimation(GuideAnimatorListener.this.guide);
         }
      }, 200L);
   }
}
