/*
 * Completes a BoostResultLayout's transition when its animator ends. It switches the flipper to
 * its second child, notifies the layout, marks the result as shown and tells the hosting activity.
 */
package app.boost.anim;

import android.animation.Animator;

import com.beyondsw.touchmaster.boost.BoostActivity;
import com.beyondsw.touchmaster.boost.widget.BoostResultLayout;

import app.boost.BoostCallback;
import app.boost.BoostHost;

public class ResultLayoutAnimListener implements Animator.AnimatorListener {
    public final BoostResultLayout layout;

    public ResultLayoutAnimListener(BoostResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.layout.flipper.setDisplayedChild(1);
        layout.onChildSwitched();
        this.layout.resultShown = true;
        BoostHost host = this.layout.host;
        // Without a host the flipper still switches and resultShown is still set; only the
        // activity notice is skipped. The cast assumes the host is a BoostCallback.
        if (host != null) {
            BoostActivity.onResultReady(((BoostCallback) host).activity);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
