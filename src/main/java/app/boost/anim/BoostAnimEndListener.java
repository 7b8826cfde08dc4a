/*
 * Animator end listener bound to one BoostAnimView: when the animation ends it runs the adapter's
 * default end handling and tells that view's callback, if it has one.
 */
package app.boost.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.beyondsw.touchmaster.boost.widget.BoostAnimView;

public class BoostAnimEndListener extends AnimatorListenerAdapter {
    public final BoostAnimView view;

    public BoostAnimEndListener(BoostAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        BoostAnimView.Callback callback = this.view.callback;
        if (callback != null) {
            callback.onAnimEnd();
        }
    }
}
