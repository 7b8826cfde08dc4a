/*
 * On every animation frame, blends from the activity's currentColor toward endColor by the
 * animated fraction and passes the blend to applyColor.
 */
package app.boost;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.beyondsw.touchmaster.boost.BoostActivity;

public class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public ColorAnimatorListener(BoostActivity activity, ArgbEvaluator evaluator, int i) {
        this.activity = activity;
        this.evaluator = evaluator;
        this.endColor = i;
    }

    public final BoostActivity activity;
    public final ArgbEvaluator evaluator;
    public final int endColor;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // currentColor is read again on each frame. At fraction 0.5 the evaluator returns the
        // per-channel midpoint of the two ARGB colors.
        int color = (int) evaluator.evaluate(fraction, activity.currentColor, endColor);
        activity.applyColor(color);
    }
}
