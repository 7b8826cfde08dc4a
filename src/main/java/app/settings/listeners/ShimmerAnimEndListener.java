/*
 * When the animation ends, this first calls the activity's shimmer layout. It then passes the show
 * flag fixed at construction to onShimmerEnd.
 */
package app.settings.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.beyondsw.touchmaster.ui.TouchActivity;

public class ShimmerAnimEndListener extends AnimatorListenerAdapter {
    private final boolean show;
    private final TouchActivity activity;

    public ShimmerAnimEndListener(TouchActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mShimmerLayout.stopShimmer();
        activity.onShimmerEnd(show);
    }
}
