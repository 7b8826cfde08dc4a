/*
 * When the size panel's slide-out animation ends, this sets the panel to INVISIBLE (4), so it is
 * hidden but keeps its layout space.
 */
package app.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimListener extends AnimatorListenerAdapter {
    public final BrushPanel panel;

    public HideAnimListener(BrushPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.panel.sizePanel.setVisibility(View.INVISIBLE);
    }
}
