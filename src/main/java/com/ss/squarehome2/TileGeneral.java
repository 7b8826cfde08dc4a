/*
 * A tile showing one Item: its icon (or, on TV, its banner) in the middle and its label below.
 * While a search is on and matched labels are shown, the part of the label that matches the query
 * is drawn in yellow. A tap flashes the tile's cell and starts the app.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

import com.ss.effect.ViewFlash;


public class TileGeneral extends Tile {
    private final Paint paintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Item item;
    private int size;
    private boolean tvIconEnabled;
    private boolean showMatchedLabel;

    public TileGeneral(Context context) {
        super(context);
        resetSize();
        onDimensionChanged();
    }

    /**
     * Takes the current tile size; true when it differed from the size the tile had.
     */
    public boolean resetSize() {
        int newSize = getTileSize(getContext());
        if (newSize != size) {
            size = newSize;
            return true;
        }
        return false;
    }

    /**
     * Fits the label's text to the tile size.
     */
    public void onDimensionChanged() {
        paintLabel.setTextSize(size / 8f);
        invalidate();
    }

    public void setTvIconEnabled(boolean enabled) {
        tvIconEnabled = enabled;
        invalidate();
    }

    public void setShowMatchedLabel(boolean show) {
        showMatchedLabel = show;
        invalidate();
    }

    public void setItem(Item item) {
        this.item = item;
        invalidate();
    }

    Item getItem() {
        return item;
    }

    @Override
    public void onClick() {
        if (getParent() instanceof android.view.View)
            ViewFlash.flash((android.view.View) getParent());
        if (item != null)
            item.launch(getContext());
    }

    @Override
    protected void drawContent(Canvas canvas, int pad) {
        if (item == null)
            return;
        int w = getWidth(), h = getHeight();
        Drawable icon = tvIconEnabled ? item.getBanner(getContext()) : null;
        if (icon != null) {
            icon.setBounds(pad, pad, w - pad, h - pad);
            icon.draw(canvas);
            return;
        }
        icon = item.getIcon(getContext());
        if (icon != null) {
            int iconSize = Math.min(w, h) / 2;
            int left = (w - iconSize) / 2, top = (h - iconSize) / 2 - pad * 2;
            icon.setBounds(left, top, left + iconSize, top + iconSize);
            icon.draw(canvas);
        }
        String label = item.getLabel() == null ? "" : item.getLabel().toString();
        label = TextUtils.ellipsize(label, new android.text.TextPaint(paintLabel), w - pad * 4, TextUtils.TruncateAt.END).toString();
        float x = pad * 2, y = h - pad * 2 - paintLabel.descent();
        paintLabel.setColor(getTextColor());
        String query = getContext() instanceof MainActivity ? ((MainActivity) getContext()).getSearchQuery() : null;
        int[] match = showMatchedLabel && query != null
                ? findMatch(label, query, Model.getInstance(getContext()).getCurrentLocale()) : null;
        int at = match == null ? -1 : match[0];
        if (at < 0) {
            canvas.drawText(label, x, y, paintLabel);
        } else {
            int end = match[1];
            canvas.drawText(label, 0, at, x, y, paintLabel);
            x += paintLabel.measureText(label, 0, at);
            paintLabel.setColor(0xFFFFEB3B);
            canvas.drawText(label, at, end, x, y, paintLabel);
            x += paintLabel.measureText(label, at, end);
            paintLabel.setColor(getTextColor());
            canvas.drawText(label, end, label.length(), x, y, paintLabel);
        }
    }

    /**
     * Start and end, in the label itself, of the first part whose upper-cased form matches the query; null if none.
     */
    private static int[] findMatch(String label, String query, Locale locale) {
        for (int i = 0; i < label.length(); i++) {
            if (!label.substring(i).toUpperCase(locale).startsWith(query))
                continue;
            for (int j = i; j <= label.length(); j++) {
                if (label.substring(i, j).toUpperCase(locale).length() >= query.length())
                    return new int[]{i, j};
            }
        }
        return null;
    }
}
