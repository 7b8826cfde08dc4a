/*
 * Draws an image button over a selector background tinted with one color. The color comes from a
 * "color" XML attribute or from setButtonColor. The button scales up slightly while it has focus.
 * The tint is a MULTIPLY color filter on the background, applied again when the view is attached
 * to a window.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class FloatingButton extends ImageView implements View.OnFocusChangeListener {

	private int btnColor = Color.GRAY;

	public FloatingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public FloatingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public FloatingButton(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {

		// The drawable is mutated before use, so the color filter changes only this button's copy
		// and not others loaded from the same resource.
		Drawable ds = getContext().getResources().getDrawable(R.drawable.l_kit_bg_selector_floating_button);
		
		// setBackground only exists from API 16, so older versions use the deprecated setter.
		if (Build.VERSION.SDK_INT < 16)
			setBackgroundDrawable(ds.mutate());
		else
			setBackground(ds.mutate());

		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				// Matches by attribute name alone, in any namespace; only the first "color" is
				// used.
				if (attrs.getAttributeName(i).equals("color")) {
					String colorStr = attrs.getAttributeValue(i);
					if (colorStr.startsWith("@")) {
						// A value like "@2131034112" is a resource id in decimal after the '@'.
						// Any other text must be a format Color.parseColor accepts, such as
						// "#FF0000", or that call throws.
						btnColor = getContext().getResources().getColor(Integer.parseInt(colorStr.substring(1)));
					} else {
						btnColor = Color.parseColor(colorStr);
					}
					break;
				}
			}
		}

		setButtonColor(btnColor);
		setOnFocusChangeListener(this);
	}

	private void updateButtonColor() {
		getBackground().setColorFilter(btnColor, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateButtonColor();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == this && hasFocus) {
			ScaleAnimation sa = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, getWidth() / 2f, getHeight() / 2f);
			// fillAfter keeps the 1.1× size for as long as focus is held.
			sa.setFillAfter(true);
			sa.setDuration(150);
			startAnimation(sa);
		} else {
			// Runs when focus is lost. Without fillAfter, the view ends at its normal size once
			// the shrink finishes.
			ScaleAnimation sa = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, getWidth() / 2f, getHeight() / 2f);
			sa.setDuration(150);
			startAnimation(sa);
		}
	}

	public void setButtonColor(int color) {
		btnColor = color;
		updateButtonColor();
	}
}
