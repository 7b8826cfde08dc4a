/*
 * Keeps one child of the frame visible at a time and advances to the next child, wrapping around,
 * with a pair of enter and exit animations built from the chosen type. switchToTheNext swaps
 * visibility through setCurrent and calls onGetIn for the incoming child. It then builds aniIn and
 * aniOut in createAnimations from the frame's current size and starts them on the two children.
 * onGetOut runs at once when there is no animation; otherwise it is posted after the exit
 * animation ends. The index current is shared by all methods, and onViewAdded and reset use it to
 * decide which child is shown.
 */
package com.ss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ss.utils.RotateXAnimation;
import com.ss.utils.RotateYAnimation;

/**
 * AnimateFrameLayout is similar to FrameLayout. The difference, however, is that it animates switching of views.
 */
public class AnimateFrameLayout extends FrameLayout {
	/**
	 * New views get in from the left side of and old views get out toward the right side of the frame.
	 */
	public static final int FROM_LEFT = 0;
	
	/**
	 * New views get in from the right side of and old views get out toward the left side of the frame.
	 */
	public static final int FROM_RIGHT = 1;
	
	/**
	 * New views get in from the top of and old views get out toward the bottom side of the frame.
	 */
	public static final int FROM_TOP = 2;
	
	/**
	 * New views get in from the bottom of and old views get out toward the top side of the frame.
	 */
	public static final int FROM_BOTTOM = 3;
	
	/**
	 * New views fade in and old views fade out.
	 */
	public static final int FADE_IN = 4;
	
	/**
	 * New views rotate around the X axis as they get in from the bottom, and old views rotate around the X axis as
	 * they get out toward the top.
	 */
	public static final int ROTATE_UP = 5;
	
	/**
	 * New views rotate around the X axis as they get in from the top, and old views rotate around the X axis as they
	 * get out toward the bottom.
	 */
	public static final int ROTATE_DOWN = 6;
	
	/**
	 * New views rotate around the Y axis as they get in from the right, and old views rotate around the Y axis as
	 * they get out toward the left.
	 */
	public static final int ROTATE_TO_LEFT = 7;
	
	/**
	 * New views rotate around the Y axis as they get in from the left, and old views rotate around the Y axis as
	 * they get out toward the right.
	 */
	public static final int ROTATE_TO_RIGHT = 8;
	
	/**
	 * Randomly select one of the above animation types, except FADE_IN.
	 */
	public static final int RANDOM = -1;
	
	/**
	 * No animation, simply switch from one child to another, but still call onGetIn and onGetOut methods.
	 */
	public static final int NONE = -2;
	
	/**
	 * Number of types from FROM_LEFT through ROTATE_TO_RIGHT; getRandomAniType reduces its draw
	 * modulo this count, giving 0 to 8.
	 */
	public static final int ANIMATION_TYPE_COUNT = 9;
	
	/**
	 * Applied to both animations only when non-null; otherwise the animations keep their default
	 * interpolator.
	 */
	private Interpolator interpolator;
	/**
	 * Child index of the shown view; it starts at 0, so the first child added is the visible one.
	 */
	private int current;
	/**
	 * Rebuilt on every animated switch and set to null for NONE or by reset, so these only ever
	 * describe the latest switch.
	 */
	private Animation aniIn;
	private Animation aniOut;
	/**
	 * Milliseconds, read when the animations are created, so a change applies from the next switch
	 * on.
	 */
	private long duration = 250;

	public AnimateFrameLayout(Context context) {
		super(context);
	}
	
	public AnimateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AnimateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Builds aniIn and aniOut from the frame's current width and height, so it must run after
	 * layout; with a zero size the translations cover no distance. viewOut is the leaving child,
	 * captured by the exit listener. The rotation camera distance uses integer arithmetic: for a
	 * 1000 px high frame whose screen's shorter side is 1080 px, -8 * 1000 / 1080 gives -7.
	 */
	private void createAnimations(int animationType, View viewOut) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Shorter screen side, used as the divisor that scales the camera distance relative to the
		// frame size.
		int screenDimen = Math.min(dm.widthPixels, dm.heightPixels);
		int width = getWidth();
		int height = getHeight();
		if (animationType == NONE) {
			aniIn = aniOut = null;
		} else {
			// RANDOM is resolved here, so each switch may get a different type.
			if (animationType == RANDOM)
				animationType = getRandomAniType();
			switch (animationType) {
			case FROM_LEFT:
				// Translations are in pixels: in a 600 px wide frame the new child moves from -600
				// to 0 while the old one moves from 0 to 600.
				aniIn = new TranslateAnimation(-width, 0, 0, 0);
				aniOut = new TranslateAnimation(0, width, 0, 0);
				break;
			case FROM_RIGHT:
				aniIn = new TranslateAnimation(width, 0, 0, 0);
				aniOut = new TranslateAnimation(0, -width, 0, 0);
				break;
			case FROM_TOP:
				aniIn = new TranslateAnimation(0, 0, -height, 0);
				aniOut = new TranslateAnimation(0, 0, 0, height);
				break;
			case FROM_BOTTOM:
				aniIn = new TranslateAnimation(0, 0, height, 0);
				aniOut = new TranslateAnimation(0, 0, 0, -height);
				break;
			// Both children stay in place and only their opacity changes.
			case FADE_IN:
				aniIn = new AlphaAnimation(0, 1);
				aniOut = new AlphaAnimation(1, 0);
				break;
			case ROTATE_UP:
				// Passing true makes the set share one interpolator with its children, so the
				// rotation and the slide progress in step.
				AnimationSet inSet = new AnimationSet(true);
				float pivotY = height / 2.f;
				RotateXAnimation rotationIn;
				// The incoming child turns from -90 to 0 degrees about the X axis while sliding up
				// one full height; the outgoing child turns from 0 to 90 while sliding up by the
				// same height.
				rotationIn = new RotateXAnimation(-90, 0, pivotY, 0, 0, false);
				rotationIn.setCameraLocation(getContext(), -8 * height / screenDimen);
				inSet.addAnimation(rotationIn);
				inSet.addAnimation(new TranslateAnimation(0, 0, height, 0));
				aniIn = inSet;
				
				AnimationSet outSet = new AnimationSet(true);
				RotateXAnimation rotationOut;
				rotationOut = new RotateXAnimation(0, 90, pivotY, height, 0, false);
				rotationOut.setCameraLocation(getContext(), -8 * height / screenDimen);
				outSet.addAnimation(rotationOut);
				outSet.addAnimation(new TranslateAnimation(0, 0, 0, -height));
				aniOut = outSet;
				break;
			case ROTATE_DOWN:
				inSet = new AnimationSet(true);
				float pivotX = width / 2.f;
				rotationIn = new RotateXAnimation(90, 0, pivotX, height, 0, false);
				rotationIn.setCameraLocation(getContext(), -8 * height / screenDimen);
				inSet.addAnimation(rotationIn);
				inSet.addAnimation(new TranslateAnimation(0, 0, -height, 0));
				aniIn = inSet;
				
				outSet = new AnimationSet(true);
				rotationOut = new RotateXAnimation(0, -90, pivotX, 0, 0, false);
				rotationOut.setCameraLocation(getContext(), -8 * height / screenDimen);
				outSet.addAnimation(rotationOut);
				outSet.addAnimation(new TranslateAnimation(0, 0, 0, height));
				aniOut = outSet;
				break;
			case ROTATE_TO_LEFT:
				inSet = new AnimationSet(true);
				// pivotX is reused as the full width, which is also the slide distance, and pivotY
				// holds half of it.
				pivotX = width;
				pivotY = pivotX / 2;
				RotateYAnimation rotationYIn;
				rotationYIn = new RotateYAnimation(90, 0, 0, pivotY, 0, false);
				rotationYIn.setCameraLocation(getContext(), -8 * width / screenDimen);
				inSet.addAnimation(rotationYIn);
				inSet.addAnimation(new TranslateAnimation(pivotX, 0, 0, 0));
				aniIn = inSet;
				
				outSet = new AnimationSet(true);
				RotateYAnimation rotationYOut;
				rotationYOut = new RotateYAnimation(0, -90, pivotX, pivotY, 0, false);
				rotationYOut.setCameraLocation(getContext(), -8 * width / screenDimen);
				outSet.addAnimation(rotationYOut);
				outSet.addAnimation(new TranslateAnimation(0, -pivotX, 0, 0));
				aniOut = outSet;
				break;
			case ROTATE_TO_RIGHT:
				inSet = new AnimationSet(true);
				pivotX = width;
				pivotY = pivotX / 2;
				rotationYIn = new RotateYAnimation(-90, 0, pivotX, pivotY, 0, false);
				rotationYIn.setCameraLocation(getContext(), -8 * width / screenDimen);
				inSet.addAnimation(rotationYIn);
				inSet.addAnimation(new TranslateAnimation(-pivotX, 0, 0, 0));
				aniIn = inSet;
				
				outSet = new AnimationSet(true);
				rotationYOut = new RotateYAnimation(0, 90, 0, pivotY, 0, false);
				rotationYOut.setCameraLocation(getContext(), -8 * width / screenDimen);
				outSet.addAnimation(rotationYOut);
				outSet.addAnimation(new TranslateAnimation(0, pivotX, 0, 0));
				aniOut = outSet;
				break;
			default:
				break;
			}
			// The duration and interpolator are applied after the switch, to whichever pair was
			// built.
			aniIn.setDuration(duration);
			aniOut.setDuration(duration);
			if (interpolator != null) {
				aniIn.setInterpolator(interpolator);
				aniOut.setInterpolator(interpolator);
			}
			// Only the exit animation gets a listener; its end is what triggers onGetOut.
			aniOut.setAnimationListener(new Animation.AnimationListener() {
				// Layer type captured when the listener is created, before the animation raises it
				// to hardware, so it can be restored afterwards.
				private int oldLayerType = getLayerType();
				
				@Override
				public void onAnimationStart(Animation animation) {
					// The frame uses a hardware layer for the length of the exit animation.
					if (oldLayerType != View.LAYER_TYPE_HARDWARE)
						setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Removes the finished exit animation from the outgoing child, which
					// setCurrent has already made invisible.
					viewOut.clearAnimation();
					// onGetOut and the layer restore are posted, so they run after this animation
					// callback returns rather than inside it.
					post(new Runnable() {
						@Override
						public void run() {
							onGetOut(viewOut);
							if (oldLayerType != getLayerType())
								setLayerType(oldLayerType, null);
						}
					});
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) { }
			});
		}
	}
	
	/**
	 * Picks a type from 0 to 8 and replaces 4 (FADE_IN) with 3. FADE_IN therefore never appears,
	 * and FROM_BOTTOM is twice as likely as each other type: a draw of 4 returns 3.
	 */
	private int getRandomAniType() {
		int aniType = ((int) (Math.random() * 1000)) % ANIMATION_TYPE_COUNT;
		return aniType == 4 ? 3 : aniType;
	}
	
	/**
	 * Called when a view is just switched to be the current view.
	 * @param view the view.
	 */
	protected void onGetIn(View view) { }
	
	/**
	 * Called when a view is going out and will be replaced with the next view.
	 * @param view the view.
	 */
	protected void onGetOut(View view) { }
	
	/**
	 * Called when {@link #reset()} is called. Optionally do other stuff.
	 */
	protected void onReset() { }
	
	/**
	 * Makes newChild visible and the old current invisible, then updates current. It returns false
	 * and changes nothing when newChild equals current or no child exists at that index. With a
	 * single child the wrap-around target is 0, equal to current, so no switch happens.
	 */
	private boolean setCurrent(int newChild) {
		if (current != newChild) {
			View nextChild = getChildAt(newChild);
			if (nextChild != null) {
				nextChild.setVisibility(VISIBLE);
				View currentChild = getChildAt(current);
				if (currentChild != null)
					currentChild.setVisibility(INVISIBLE);
				current = newChild;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get the current view.
	 * @return the view.
	 */
	public View getCurrentView() {
		return getChildAt(current);
	}
	
	/**
	 * Get the currently animation duration.
	 * @return the duration in milliseconds.
	 */
	public long getDuration() {
		return duration;
	}
	
	/**
	 * Get the next view after the current.
	 * @return the view.
	 */
	public View getNextView() {
		// Wraps to 0 after the last child: with 3 children and current at 2, this returns child 0.
		return getChildAt(current >= (getChildCount() - 1) ? 0 : (current + 1));
	}
	
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// A child added at index current is shown and every other child is hidden, so exactly one
		// stays visible as children are added.
		if (indexOfChild(child) == current) {
			child.setVisibility(VISIBLE);
		} else {
			child.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Reset the layout, so that it behaves like just being initialized. That is, it shows the first child and latter
	 * children are invisible.
	 */
	public void reset() {
		int childCount = getChildCount();
		// Stops any running animation on each child and restores the initial visibility: child 0
		// shown, the rest hidden.
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			child.clearAnimation();
			child.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
		}
		// current and the last animations are reset before onReset, so the subclass sees the
		// initial state.
		current = 0;
		aniIn = null;
		aniOut = null;
		onReset();
	}
	
	/**
	 * Set the animation duration to be used in the next animation.
	 * @param duration the duration in milliseconds.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Set the interpolator to be used.
	 * @param interpolator the interpolator.
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}
	
	/**
	 * Switch from the current view to the next view.
	 * @param aniType animation type, one of the supported animations defined in this class. (see above)
	 */
	public void switchToTheNext(int aniType) {
		// With no children there is nothing to switch, and getChildAt(current) would return null.
		if (getChildCount() == 0)
			return;
		View switchView = getChildAt(current);
		// Same wrap-around as getNextView: the last index goes back to 0.
		int switchTo = current >= (getChildCount() - 1) ? 0 : (current + 1);
		if (setCurrent(switchTo)) {
			View view = getChildAt(switchTo);
			// onGetIn runs before the animations are built or started, on a child that is already
			// visible.
			onGetIn(view);
			// The animations are sized from the frame's dimensions at this moment.
			createAnimations(aniType, switchView);
			// NONE leaves both animations null; in that case onGetOut is called right away instead
			// of from the exit listener.
			if (aniIn != null && aniOut != null) {
				view.startAnimation(aniIn);
				switchView.startAnimation(aniOut);
			} else
				onGetOut(switchView);
		}
	}
}
