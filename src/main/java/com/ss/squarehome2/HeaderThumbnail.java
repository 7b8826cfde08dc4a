/*
 * A section header in the drawer and contacts grids: the section's text (an initial) at the top
 * left in the given size, in the text colour of the grid's tile style.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class HeaderThumbnail extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public HeaderThumbnail(Context context, int size) {
        super(context);
        paint.setTextSize(size);
        paint.setFakeBoldText(true);
        paint.setColor(Tile.getTileTextColor(context, 0));
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    String getText() {
        return text;
    }

    public void applyStyle(boolean effectOnly, int style) {
        paint.setColor(Tile.getTileTextColor(getContext(), effectOnly ? 0 : style));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text, getPaddingLeft(), getPaddingTop() - paint.ascent(), paint);
    }
}
