/*
 * Cross-fades an ImageView to a new drawable. A shared fade-out runs, the drawable is swapped at
 * its turning point, and the same animation then reverses to fade back in. nextImage holds the
 * pending drawable from setImageDrawableWithAnimation until the repeat callback uses it and clears
 * it. A view with no drawable skips the fade-out and fades the new drawable straight in.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AnimateImageView extends ImageView {

    private static final long DURATION = 250;

    private Animation ani;

    private Drawable nextImage = null;

    public AnimateImageView(Context context) {
        super(context);
        initialize();
    }

    public AnimateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AnimateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        ani = new AlphaAnimation(1.0f, 0.0f);
        // Animation.RESTART is 1 when used as a repeat count, so with REVERSE the fade-out plays
        // once and then backwards. The whole change takes twice the duration: 500 ms for the 250
        // ms default.
        ani.setRepeatCount(Animation.RESTART);
        ani.setRepeatMode(Animation.REVERSE);
        ani.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Runs at the fully transparent midpoint. A null target stops the animation, so
                // the view stays empty instead of fading back in.
                setImageDrawable(nextImage);
                if (nextImage == null)
                    clearAnimation();
                nextImage = null;
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public void setImageDrawableWithAnimation(Drawable drawable) {
        setImageDrawableWithAnimation(drawable, DURATION);
    }

    public void setImageDrawableWithAnimation(Drawable drawable, long duration) {
        // && binds tighter than ||. The call is ignored when the drawable is already pending while
        // the fade runs, or when it is already shown and nothing is pending.
        if (drawable == nextImage && ani.hasStarted() && !ani.hasEnded()
                || nextImage == null && getDrawable() != null && getDrawable().equals(drawable))
            return;

        if (getDrawable() == null) {
            setImageDrawable(drawable);
            if (drawable != null) {
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(duration);
                startAnimation(animation);
            }
        } else {
            nextImage = drawable;
            ani.setDuration(duration);
            startAnimation(ani);
        }
    }
}
