/*
 * Per-frame update listener for a BoostAnimView animator. Each frame it reads the animated
 * fraction, which runs from 0 to 1 over the animation, and passes it to the view's callback only
 * while the view's stopped flag is false.
 */
package app.boost.anim;

import android.animation.ValueAnimator;

import com.beyondsw.touchmaster.boost.widget.BoostAnimView;

public class BoostAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BoostAnimView view;

    public BoostAnimUpdateListener(BoostAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        BoostAnimView animView = this.view;
        if (!animView.stopped) {
            BoostAnimView.Callback callback = animView.callback;
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
    }
}
