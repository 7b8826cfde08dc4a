/*
 * The FloatingDot constructor installs this as its dot view's key listener.
 */
package app.quickpanel;

import android.view.KeyEvent;
import android.view.View;

// Swallows every key event sent to the floating dot.
public class ConsumeKeyListener implements View.OnKeyListener {
   public ConsumeKeyListener(FloatingDot dot) {
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Returning true reports the event as handled.
      return true;
   }
}
