/*
 * Tints an ImageView with a colour picked by its state. The colour is drawn with SRC_ATOP, so it
 * only covers pixels that are already drawn. With excludeBackground on, the image is drawn into an
 * offscreen layer of the view's size, so the background stays untinted.
 */
package com.ss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColoredImageView extends ImageView {

    private int color;
    private int colorP;
    private int colorF;
    private boolean excludeBg = false;

    public ColoredImageView(Context context) {
        super(context);
    }

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void excludeBackground(boolean excludeBg) {
        this.excludeBg = excludeBg;
        invalidate();
    }
 
    public int getColored() {
		return color;
	}
    
    public int getFocusedColor() {
		return colorF;
	}

	public int getPressedColor() {
		return colorP;
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Focus wins over pressed. Each colour defaults to 0, and a fully transparent colour
        // leaves the image unchanged.
        int color = this.color;
        if (isFocused()) {
            color = this.colorF;
        } else if (isPressed()) {
            color = colorP;
        }

        // The layer is skipped when there is nothing to tint or the view has no size yet.
        if (excludeBg && Color.alpha(color) > 0 && getWidth() > 0 && getHeight() > 0) {
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            try {
                // An IllegalArgumentException from drawing the image is caught and ignored, so the
                // tint step still runs.
                super.onDraw(canvas);
            } catch (IllegalArgumentException ex) {
            }
            canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);
            canvas.restoreToCount(count);
        } else {
            try {
                super.onDraw(canvas);
            } catch (IllegalArgumentException ex) {
            }
            // Without a layer, SRC_ATOP also tints the background that was drawn on this canvas
            // before onDraw.
            canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setColored(int color) {
        this.color = color;
        invalidate();
    }
    
    public void setFocusedColor(int color) {
    	this.colorF = color;
        invalidate();
    }

    public void setPressedColor(int color) {
        this.colorP = color;
        invalidate();
    }
}
