/*
 * Hands RepeatAnimator a translation that moves a view down by a twentieth of its height; for
 * example, a 200-pixel view moves 10 pixels.
 */
package com.ss.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class FloatingAnimator extends RepeatAnimator {

	public FloatingAnimator(long duration) {
		super(duration);
	}

	public void startAnimation(View target) {
		int distance = target.getHeight() / 20;
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance);
		startAnimation(target, animation);
	}

}
