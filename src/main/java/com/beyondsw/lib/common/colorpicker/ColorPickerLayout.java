/*
 * A colour picker: init() lays out rows of colour swatches (greys and a ring of hues) with the
 * initial colour marked; a tap on a swatch marks it and tells the Callback its colour.
 */
package com.beyondsw.lib.common.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Swatches exist only after init(), so setInitColor has to be called before init for the initial
 * mark to show; the callback is read at tap time and can be set at any point.
 */
public class ColorPickerLayout extends LinearLayout {
    public static final int COLUMNS = 8;
    public int initColor = Color.RED;
    public Callback callback;
    public ColorPanelView selected;

    public interface Callback {
        void onColorSelected(int color);
    }

    public ColorPickerLayout(Context context) {
        this(context, null);
    }

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setInitColor(int color) {
        this.initColor = color;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void init() {
        removeAllViews();
        // There are three rows of COLUMNS swatches (greys, full hues, muted hues), and the loop
        // below fills all three rows one column at a time.
        int[] colors = new int[COLUMNS * 3];
        for (int i = 0; i < COLUMNS; i++) {
            // The greys run from 0 to 255 in COLUMNS steps; with 8 columns, i = 0 gives black, i =
            // 7 gives white and i = 3 gives 765 / 7 = 109.
            int grey = 255 * i / (COLUMNS - 1);
            colors[i] = Color.rgb(grey, grey, grey);
            // The hues step by 360 / 8 = 45 degrees from red, so the default initColor (red)
            // matches the first swatch of this row.
            colors[COLUMNS + i] = Color.HSVToColor(new float[]{360f * i / COLUMNS, 1f, 1f});
            colors[COLUMNS * 2 + i] = Color.HSVToColor(new float[]{360f * i / COLUMNS, 0.6f, 0.7f});
        }
        int size = (int) (getResources().getDisplayMetrics().density * 32);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            // A new row starts at every COLUMNS-th swatch, that is at indexes 0, 8 and 16.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));
            }
            final int color = colors[i];
            final ColorPanelView swatch = new ColorPanelView(getContext());
            swatch.setColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(swatch);
                    if (callback != null) {
                        callback.onColorSelected(color);
                    }
                }
            });
            // A zero width with weight 1 splits the row evenly between its swatches.
            row.addView(swatch, new LayoutParams(0, size, 1f));
            // The match must be exact; if initColor is none of the 24 colours, no swatch is
            // marked.
            if (color == initColor) {
                select(swatch);
            }
        }
    }

    public final void select(ColorPanelView swatch) {
        // The mark is moved rather than added, so at most one swatch is shrunk at a time.
        if (selected != null) {
            selected.setScaleX(1f);
            selected.setScaleY(1f);
        }
        selected = swatch;
        // The chosen swatch is drawn a little smaller, inside its ring.
        swatch.setScaleX(0.75f);
        swatch.setScaleY(0.75f);
    }
}
