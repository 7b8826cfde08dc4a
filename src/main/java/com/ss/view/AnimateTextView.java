/*
 * Animates text changes on a TextView. A shared exit animation plays, the text is swapped at its
 * turning point, and the same animation reverses to bring the new text in. newText holds the
 * pending text until the repeat callback applies it and clears it. A view with no text skips the
 * exit and grows the new text in from its centre.
 */
package com.ss.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class AnimateTextView extends TextView {

    private static final long DURATION = 250;

    private Animation ani;

    private CharSequence newText = null;

    public AnimateTextView(Context context) {
        super(context);
        initialize();
    }

    public AnimateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AnimateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // The animation is chosen once, from the gravity present after the superclass constructor,
        // so a later setGravity does not change it. Left-aligned text slides out left by its own
        // width, right-aligned text slides out right, and anything else shrinks to a tenth of its
        // size about its centre.
        if ((getGravity() & Gravity.LEFT) == Gravity.LEFT) {
            ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
            ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            ani = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, 
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // A repeat count of Animation.RESTART, which is 1, with REVERSE plays the exit once and
        // then backwards, so a swap takes twice the duration.
        ani.setRepeatCount(Animation.RESTART);
        ani.setRepeatMode(Animation.REVERSE);
        ani.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                setText(newText);
                // Empty new text stops the animation, so the view stays blank instead of animating
                // back in.
                if (TextUtils.isEmpty(newText))
                    clearAnimation();
                newText = null;
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public void setTextWithAnimation(CharSequence text) {
        setTextWithAnimation(text, DURATION);
    }

    public void setTextWithAnimation(CharSequence text, long duration) {
        // TextUtils.equals compares content and accepts null. The call is skipped for text that is
        // already pending while the exit runs, or already shown with nothing pending.
        if (TextUtils.equals(text, newText) && ani.hasStarted() && !ani.hasEnded()
                || newText == null && TextUtils.equals(getText(), text))
            return;

        if (TextUtils.isEmpty(getText())) {
            setText(text);
            if (!TextUtils.isEmpty(text)) {
                ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(duration);
                startAnimation(animation);
            }
        } else {
            newText = text;
            ani.setDuration(duration);
            startAnimation(ani);
        }
    }
}
