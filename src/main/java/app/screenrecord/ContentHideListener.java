/*
 * Ends the swap to the alternate buttons by making the owner's slid-out content INVISIBLE, so it
 * keeps its layout space but stops drawing and taking clicks.
 */
package app.screenrecord;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ContentHideListener extends AnimatorListenerAdapter{
    public final ResultWindow owner;
    public ContentHideListener(ResultWindow owner){
        this.owner=owner;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.contentView.setVisibility(View.INVISIBLE);
    }
}
