/*
 * Shared paints of the launcher's tiles: the small info text drawn over a cell (the "press 1 to
 * edit" hint) and the press effect that grows over a pressed tile.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Paint;

public class C {
    private static Paint infoTextPaint;
    private static Paint pressingEffectPaint;

    private C() {}

    public static Paint getInfoTextPaint(Context context) {
        if (infoTextPaint == null) {
            infoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            infoTextPaint.setColor(0xFFFFFFFF);
            infoTextPaint.setShadowLayer(2, 1, 1, 0xFF000000);
            infoTextPaint.setTextSize(U.pixelFromDp(context, 10));
        }
        return infoTextPaint;
    }

    public static Paint getPressingEffectPaint() {
        if (pressingEffectPaint == null) {
            pressingEffectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pressingEffectPaint.setStyle(Paint.Style.FILL);
            pressingEffectPaint.setColor(0xFF000000);
        }
        return pressingEffectPaint;
    }
}
