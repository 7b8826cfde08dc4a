/*
 * Waits until a PercentTextView has a real layout, then sets its maximum text size once from the
 * view's measured size.
 */
package app.boost.anim;

import android.view.View;
import android.view.ViewTreeObserver;

import com.beyondsw.touchmaster.boost.widget.PercentTextView;

public class PercentTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PercentTextView textView;

    public PercentTextLayoutListener(PercentTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        textView.viewWidth = (float)textView.getWidth();
        this.textView.viewHeight = (float)this.textView.getHeight();
        // Only ratios from 0 to 1 inclusive are applied; any other ratio leaves the listener
        // registered but doing nothing.
        if (Float.compare(this.textView.textRatio, 0.0F) >= 0 && Float.compare(this.textView.textRatio, 1.0F) <= 0) {
            // Width or height can still be 0 before the first real layout, so the listener stays
            // registered for a later pass.
            if (this.textView.viewWidth <= 0.0F || this.textView.viewHeight <= 0.0F) {
                return;
            }

            // Removed before sizing, so the size is computed only once.
            this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Example: a 200 by 120 view with ratio 0.5 gets a maximum text size of 60, the
            // shorter side times the ratio, truncated to int.
            this.textView.setMaxTextSize((int)(Math.min(this.textView.viewWidth, this.textView.viewHeight) * this.textView.textRatio));
            this.textView.invalidate();
        }

    }
}
