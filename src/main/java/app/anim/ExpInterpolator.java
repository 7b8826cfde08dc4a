/*
 * Exponential ease-out: fast at first, settling slowly at the end.
 */
package app.anim;

import android.animation.TimeInterpolator;

public class ExpInterpolator implements TimeInterpolator {
    public static final ExpInterpolator INSTANCE = new ExpInterpolator();

    @Override
    public float getInterpolation(float input) {
        return input >= 1f ? 1f : (float) (1 - Math.pow(2, -10 * input));
    }
}
