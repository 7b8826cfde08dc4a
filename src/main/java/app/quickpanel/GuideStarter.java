/*
 * Runnable that starts a ScrollGuide's hint animation; ScrollGuide posts it from its constructor.
 */
package app.quickpanel;

public class GuideStarter implements Runnable {
   public final ScrollGuide guide;

   public GuideStarter(ScrollGuide guide) {
      this.guide = guide;
   }

   @Override
   public void run() {
      ScrollGuide.startHintAnimation(this.guide);
   }
}
