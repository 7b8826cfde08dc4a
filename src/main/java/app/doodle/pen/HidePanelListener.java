/*
 * Animation listener that makes the owner's main panel INVISIBLE once the transition to the colour
 * picker ends; the hidden panel keeps its layout space.
 */
package app.doodle.pen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HidePanelListener extends AnimatorListenerAdapter {
    public final PenSettingsPopup owner;

    public HidePanelListener(PenSettingsPopup owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.mainPanel.setVisibility(View.INVISIBLE);
    }
}
