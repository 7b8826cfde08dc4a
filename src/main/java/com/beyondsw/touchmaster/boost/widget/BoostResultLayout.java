/*
 * Holds the boost screen's two faces in a ViewFlipper: the running animation (child 0) and the
 * result (child 1). showResult fades the animation out (ResultLayoutUpdateListener), then
 * ResultLayoutAnimListener flips to the result, marks it shown and tells the host activity.
 */
package com.beyondsw.touchmaster.boost.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import app.boost.BoostHost;
import app.boost.anim.ResultLayoutAnimListener;
import app.boost.anim.ResultLayoutUpdateListener;

public class BoostResultLayout extends FrameLayout {

    public ViewFlipper flipper;
    public boolean resultShown;
    public BoostHost host;

    public BoostResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        flipper = (ViewFlipper) getChildAt(0);
    }

    public void showResult() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ResultLayoutUpdateListener(this));
        animator.addListener(new ResultLayoutAnimListener(this));
        animator.start();
    }

    /** The running face fades with the animated value. */
    public void setAnimatedValue(float value) {
        flipper.getChildAt(0).setAlpha(value);
    }

    /** The result face comes in fully visible. */
    public void onChildSwitched() {
        flipper.getChildAt(1).setAlpha(1f);
    }
}
