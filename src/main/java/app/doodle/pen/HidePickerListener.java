/*
 * Animation listener that makes the owner's colour picker INVISIBLE once the transition back to
 * the main panel ends; the hidden picker keeps its layout space.
 */
package app.doodle.pen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HidePickerListener extends AnimatorListenerAdapter {
    public final PenSettingsPopup owner;

    public HidePickerListener(PenSettingsPopup owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.colorPicker.setVisibility(View.INVISIBLE);
    }
}
