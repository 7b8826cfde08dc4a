/*
 * A view over the whole editor: while blocking it takes every touch, so nothing under it reacts
 * while a popup or dialog is up; while dimmed it draws a translucent black over the screen.
 */
package com.beyondsw.lib.cap;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MaskView extends View {
    public boolean blockEnabled;
    public boolean dimEnabled;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockEnabled(boolean enabled) {
        blockEnabled = enabled;
    }

    public void setDimEnabled(boolean enabled) {
        dimEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blockEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dimEnabled) {
            canvas.drawColor(0x80000000);
        }
    }
}
