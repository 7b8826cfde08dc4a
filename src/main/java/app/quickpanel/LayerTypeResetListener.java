/*
 * Puts the menu's root layout back to the layer type captured at construction once an animation
 * finishes.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class LayerTypeResetListener extends AnimatorListenerAdapter {
    public final FloatMenu menu;
    public final int layerType;

    public LayerTypeResetListener(FloatMenu menu, int originType) {
        super();
        this.menu = menu;
        layerType = originType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd is also called after a cancel, so the layer type is restored on both
        // paths.
        menu.rootLayout.setLayerType(layerType, null);
    }
}
