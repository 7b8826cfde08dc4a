/*
 * Ends the swap back to the main buttons by making the owner's faded play button INVISIBLE, which
 * keeps its layout space but stops it taking clicks.
 */
package app.screenrecord;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PlayButtonHideListener extends AnimatorListenerAdapter{
    public final ResultWindow owner;
    public PlayButtonHideListener(ResultWindow owner){
        this.owner=owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.playButton.setVisibility(View.INVISIBLE);
    }
}
