/*
 * The spinning ring BoostActivity shows while a boost runs. start(duration) turns it once per
 * second for the given time; each frame's fraction goes to the callback through
 * BoostAnimUpdateListener (until stop), and the end through BoostAnimEndListener.
 */
package com.beyondsw.touchmaster.boost.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.boost.anim.BoostAnimEndListener;
import app.boost.anim.BoostAnimUpdateListener;

public class BoostAnimView extends View {

    public interface Callback {
        void onProgress(float fraction);

        void onAnimEnd();
    }

    public boolean stopped;
    public Callback callback;
    public ValueAnimator animator;
    public float fraction;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public BoostAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(0xffffffff);
    }

    public void start(long duration) {
        stopped = false;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new BoostAnimUpdateListener(this));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
        animator.addListener(new BoostAnimEndListener(this));
        animator.start();
    }

    public void stop() {
        stopped = true;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A quarter-open ring that turns once per second of the animation.
        float seconds = animator == null ? 0 : fraction * animator.getDuration() / 1000f;
        canvas.drawArc(bounds, seconds * 360f, 270f, false, paint);
    }
}
