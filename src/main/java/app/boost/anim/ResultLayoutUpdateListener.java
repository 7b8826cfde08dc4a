/*
 * Passes each frame's animated value from a float ValueAnimator to a BoostResultLayout and asks
 * the layout to redraw.
 */
package app.boost.anim;

import android.animation.ValueAnimator;

import com.beyondsw.touchmaster.boost.widget.BoostResultLayout;

public class ResultLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BoostResultLayout layout;

    public ResultLayoutUpdateListener(BoostResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator was built over floats; any other value type throws
        // ClassCastException here.
        float alpha = (Float) animation.getAnimatedValue();
        this.layout.invalidate();
        layout.setAnimatedValue(alpha);
    }
}
