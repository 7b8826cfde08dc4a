/*
 * Finishes the editor's enter sequence. When the animation ends, the root gets its background, the
 * tool panel and bottom bar appear, and the doodle overlay is shown and enabled.
 */
package app.capture.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.beyondsw.touchmaster.screenshot.CapEditActivity;

// Shows the editing panels once the enter animation ends.
public class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final CapEditActivity activity;

    public RevealAnimatorListener(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.editorRoot.setBackgroundColor(-1879048192);
        activity.toolPanel.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.doodleView.setOverLayShow(true);
        activity.doodleView.setOverLayEnabled(true);
        // The default tool is marked selected and stored as selectedToolButton, so the activity's
        // selection state matches what is drawn.
        activity.defaultToolButton.setSelected(true);
        activity.selectedToolButton = activity.defaultToolButton;
    }
}
