/*
 * Divider image that always spans its parent's full width. layout widens it to the parent width
 * and stores a clip rect, and draw clips and shifts the canvas whenever the view starts right of
 * the parent's left edge.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PreferenceCategoryDivider extends ImageView {
	
	private Rect rect = new Rect();
	
	public PreferenceCategoryDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (rect.left < 0){
			// clip the canvas with the given rect
			canvas.save();
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
				canvas.clipRect(rect, Region.Op.REPLACE);
			}else{
				canvas.clipRect(rect);
			}
			
			// focus on current view
			canvas.translate(-getLeft(), -1);
			
			super.draw(canvas);
			
			canvas.restore();
		}else{
			super.draw(canvas);
		}
	}
	
	@Override
	public void layout(int l, int t, int r, int b) {
		
		View parent = (View) getParent();
		
		super.layout(l, t, l+parent.getWidth(), b);
		
		// Recalculate the clipping rectangle for this view because the layout has changed
		rect.set(-l, -1, parent.getWidth(), b-t);
	}

}
