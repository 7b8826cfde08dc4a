/*
 * Draws its image flipped left to right by mirroring the canvas around the view's center before
 * ImageView draws.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HMirrorImageView extends ImageView {

	public HMirrorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HMirrorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HMirrorImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.scale(-1f, 1f, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}
}
