/*
 * Runs an animation forever in reverse mode and stops it gently, letting the current cycle finish
 * instead of cutting it off. Repeats are counted so that stopAnimation can choose how many passes
 * remain. Only one view is tracked at a time.
 */
package com.ss.utils;

import android.view.View;
import android.view.animation.Animation;

public class RepeatAnimator {

	private View view;
	private int countRepeat;
	private long duration;

	public RepeatAnimator(long duration) {
		this.duration = duration;
	}

	public void startAnimation(View v, Animation animation) {
		// The previous view is given its final repeat count before the field is pointed at the new
		// one.
		stopAnimation();
		view = v;
		// The count starts at 1 for the first forward pass, and each repeat flips the direction.
		countRepeat = 1;
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				countRepeat++;
			}
		});
		view.startAnimation(animation);
	}

	public void stopAnimation() {
		if (view != null && view.getAnimation() != null) {
			// count is odd - let's complete last full cycle
			view.getAnimation().setRepeatCount(countRepeat % 2);
		}
	}
}
