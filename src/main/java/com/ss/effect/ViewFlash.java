/*
 * A short white flash over a view, drawn after its children: flash(view) starts it and the view's
 * dispatchDraw calls afterDrawChild, which draws the fading overlay and keeps redrawing until the
 * flash has faded out.
 */
package com.ss.effect;

import android.graphics.Canvas;
import android.view.View;

import java.util.WeakHashMap;

public class ViewFlash {
    private static final long DURATION = 300;
    private static final WeakHashMap<View, Long> started = new WeakHashMap<>();

    private ViewFlash() {}

    public static void flash(View view) {
        started.put(view, System.currentTimeMillis());
        view.invalidate();
    }

    public static void afterDrawChild(View view, Canvas canvas) {
        Long start = started.get(view);
        if (start == null)
            return;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed >= DURATION) {
            started.remove(view);
            return;
        }
        int alpha = (int) (0x80 * (DURATION - elapsed) / DURATION);
        canvas.drawColor(alpha << 24 | 0xFFFFFF);
        view.postInvalidateOnAnimation();
    }
}
