/*
 * FrameLayout that can lay an unread badge over its top right corner: type 1 a red dot, type 2 a
 * small red label with the text. show() and hide() toggle it.
 */
package com.beyondsw.lib.common.unread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * The badge is painted over the children in dispatchDraw, and every setter invalidates so that a
 * change shows on the next frame.
 */
public class UnReadLayout extends FrameLayout {
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text;
    /**
     * Type 2 with non-null text draws the label; any other type, or type 2 with null text, draws
     * the dot.
     */
    public int type = 1;
    public boolean showing;

    public UnReadLayout(Context context) {
        this(context, null);
    }

    public UnReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // All badge sizes derive from this 9 sp text size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void show() {
        showing = true;
        invalidate();
    }

    public void hide() {
        showing = false;
        invalidate();
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the badge lies over them.
        super.dispatchDraw(canvas);
        if (!showing) {
            return;
        }
        // The padding is a third of the text size; for example, at density 3 the text is 27 px and
        // pad is 9.
        float pad = textPaint.getTextSize() / 3f;
        if (type == 2 && text != null) {
            // The label is as wide as the text plus a pad on each side and as tall as the text
            // plus one pad, with fully rounded ends; for 27 px text, h is 36 and the corner radius
            // is 18.
            float w = textPaint.measureText(text) + pad * 2;
            float h = textPaint.getTextSize() + pad;
            canvas.drawRoundRect(getWidth() - w, 0, getWidth(), h, h / 2, h / 2, badgePaint);
            // The baseline sits 1.2 pads above the label's bottom, which is 36 - 10.8 = 25.2 in
            // the example.
            canvas.drawText(text, getWidth() - w + pad, h - pad * 1.2f, textPaint);
        } else {
            // The dot has a radius of 1.5 pads and is centred 2 pads in from the top and right
            // edges, giving 13.5 px at (width - 18, 18) for a pad of 9.
            canvas.drawCircle(getWidth() - pad * 2, pad * 2, pad * 1.5f, badgePaint);
        }
    }
}
