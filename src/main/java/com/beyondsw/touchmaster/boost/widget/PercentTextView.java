/*
 * A TextView whose text fills a share (textRatio) of its shorter side: PercentTextLayoutListener
 * reads the laid-out size once and sets the largest text size from it.
 */
package com.beyondsw.touchmaster.boost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.boost.anim.PercentTextLayoutListener;

public class PercentTextView extends TextView {

    public float viewWidth;
    public float viewHeight;
    public float textRatio = 0.3f;

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new PercentTextLayoutListener(this));
    }

    public void setMaxTextSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
