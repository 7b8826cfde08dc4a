/*
 * Checked state for a Checkable view: the view delegates to it and calls afterDraw after its
 * children, which draws a slash across the view while it is checked.
 */
package com.ss.squarehome2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CheckableImpl {
    private boolean checked;
    private Paint paint;
    private int slashColor = 0xFFFF5252;

    private Paint getPaint(View view) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(slashColor);
            paint.setStrokeWidth(U.pixelFromDp(view.getContext(), 3));
        }
        return paint;
    }

    public void afterDraw(View view, Canvas canvas) {
        if (checked) {
            canvas.drawLine(0, view.getHeight(), view.getWidth(), 0, getPaint(view));
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSlashColor(int color) {
        slashColor = color;
        paint = null;
    }

    public void setChecked(View view, boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            view.invalidate();
        }
    }

    public void toggle(View view) {
        setChecked(view, !checked);
    }
}
