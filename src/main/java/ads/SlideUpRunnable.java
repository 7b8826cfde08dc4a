/*
 * Animates the given view from one full height below its place back to translationY 0 over 500 ms
 * with ExpInterpolator, giving a slide-up entrance; it reads the height when it runs, so it must
 * run after layout.
 */
package ads;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ExpInterpolator;

public class SlideUpRunnable implements Runnable {
    public final ViewGroup view;

    public SlideUpRunnable(NativeAdTile nativeAdTile, ViewGroup view) {
        this.view=view;
    }

    @Override
    public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0).setDuration(500);
        animator.setInterpolator(ExpInterpolator.INSTANCE);
        animator.start();
    }
}
