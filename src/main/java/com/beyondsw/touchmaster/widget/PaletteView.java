/*
 * A drawing surface for the brush panel: the finger draws strokes with the pen (colour and size)
 * or rubs them out with the eraser. Strokes can be undone and redone; after each change the
 * Callback is asked to refresh its undo and redo buttons.
 */
package com.beyondsw.touchmaster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Each touch sequence becomes one Stroke with its own Path and Paint. The stroke is added to
 * strokes on ACTION_DOWN so it shows while the finger moves, and onDraw replays the whole list in
 * order. Undo and redo move the last stroke between strokes and undone, and starting a new stroke
 * empties undone, so redo only works straight after undos. changed() redraws and tells the
 * Callback; it runs after undo, after redo and when a stroke ends.
 */
public class PaletteView extends View {
    public Mode mode = Mode.PEN;
    public int penColor = 0xFFFF0000;
    public int penSize = 8;
    public int eraserSize = 40;
    public Callback callback;
    /**
     * Order matters here: an eraser stroke clears only what earlier strokes painted, and undoing
     * it brings those pixels back because everything is redrawn from this list.
     */
    public final List<Stroke> strokes = new ArrayList<>();
    public final List<Stroke> undone = new ArrayList<>();
    /**
     * This is the stroke under the finger, null between touches; MOVE and UP do nothing without
     * it.
     */
    public Stroke current;
    /**
     * The previous touch point serves as the control point of the next curve segment.
     */
    public float lastX;
    public float lastY;

    public enum Mode {
        PEN,
        ERASER
    }

    public interface Callback {
        void refreshUndoRedo();
    }

    public static class Stroke {
        public final Path path = new Path();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The eraser clears pixels, which needs an offscreen layer of its own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setEraserSize(int size) {
        this.eraserSize = size;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenRawSize(int size) {
        this.penSize = size;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            undone.add(strokes.remove(strokes.size() - 1));
            changed();
        }
    }

    public void redo() {
        if (canRedo()) {
            strokes.add(undone.remove(undone.size() - 1));
            changed();
        }
    }

    public final void changed() {
        invalidate();
        if (callback != null) {
            callback.refreshUndoRedo();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The colour and size are copied into this stroke's own Paint, so later setter
                // calls affect only strokes started afterwards.
                current = new Stroke();
                Paint paint = current.paint;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                if (mode == Mode.ERASER) {
                    paint.setStrokeWidth(eraserSize);
                    // CLEAR paints no colour and instead wipes the pixels along the path to
                    // transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    paint.setStrokeWidth(penSize);
                    paint.setColor(penColor);
                }
                current.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                strokes.add(current);
                // Starting a new stroke ends the redo history.
                undone.clear();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // This smooths the line by using the previous point as the control point and
                    // the midpoint as the end. For example, last (0,0) and now (10,20) give a
                    // curve ending at (5,10).
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // This joins the last midpoint to the lift point so the stroke reaches where
                    // the finger left.
                    current.path.lineTo(x, y);
                    current = null;
                    changed();
                }
                return true;
        }
        // Other actions, such as a second pointer going down, fall through to the default
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}
