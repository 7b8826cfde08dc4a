/*
 * Static helpers draw the tile background, foreground, press and shadow effects onto a canvas,
 * sharing values cached by init. init must run before any drawing method, because drawBgEffect
 * calls equals on the cached effect string and the press effect divides by the cached timeout.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;

public class Effector {
    private static long longPressTimeOut;
    private static String tileBackgroundEffect;
    private static Drawable shadow;
    private static int paddingShadow;

    private Effector() {}

    static void drawBgEffect(Canvas c, View v, int paddingTile) {
        // Effect "2" fills the tile area with Tile's clear paint, rounded when round tiles are on;
        // otherwise the wallpaper effect is drawn when Wallpaper allows it. Each branch shifts the
        // canvas by paddingTile and back again, so later drawing keeps its origin.
        if (tileBackgroundEffect.equals("2")) {
            c.translate(paddingTile, paddingTile);
            if (Tile.roundOn) {
                Tile.rectF.set(0, 0, v.getWidth() - paddingTile * 2, v.getHeight() - paddingTile * 2);
                c.drawRoundRect(Tile.rectF, Tile.roundRadius, Tile.roundRadius, Tile.getPaintClear());
            } else {
                c.drawRect(0, 0, v.getWidth() - paddingTile * 2, v.getHeight() - paddingTile * 2, Tile.getPaintClear());
            }
            c.translate(-paddingTile, -paddingTile);
        } else if (Wallpaper.shouldDrawTileEffect()) {
            c.translate(paddingTile, paddingTile);
            Wallpaper.drawTileBgEffect(c, v);
            c.translate(-paddingTile, -paddingTile);
        }
    }

    static void drawFgEffect(Canvas c, View v, int paddingTile) {
        Drawable fg = Tile.getTileForeground(v.getContext());
        if (fg != null) {
            // The foreground is fitted inside the view, inset by paddingTile on every side.
            fg.setBounds(paddingTile, paddingTile,
                    v.getWidth() - paddingTile, v.getHeight() - paddingTile);
            fg.draw(c);
        }
    }

    static boolean drawPressEffect(Canvas c, int left, int top, int right, int bottom, long pressStartTime) {
        long elapsed = System.currentTimeMillis() - pressStartTime;
        boolean effectOn;
        // Alpha rises linearly from 0 toward 200 over longPressTimeOut, after which nothing is
        // drawn and false is returned. Example: a 600 ms timeout with 300 ms elapsed gives alpha
        // 100.
        if (elapsed < longPressTimeOut) {
            Paint pressPaint = C.getPressingEffectPaint();
            pressPaint.setAlpha( (int)(elapsed * 200 / longPressTimeOut) );
            if (Tile.roundOn) {
                Tile.rectF.set(left, top, right, bottom);
                c.drawRoundRect(Tile.rectF, Tile.roundRadius, Tile.roundRadius, pressPaint);
            } else {
                c.drawRect(left, top, right, bottom, pressPaint);
            }
            effectOn = true;
        } else
            effectOn = false;
        return effectOn;
    }

    static boolean drawPressEffect(Canvas c, View v, int pad, long pressStartTime) {
        return Effector.drawPressEffect(c, pad, pad,
                v.getWidth() - pad, v.getHeight() - pad, pressStartTime);
    }

    static void drawShadowFor(Canvas c, View v) {
        if (shadow != null) {
            // The shadow reaches paddingShadow beyond each edge, with its top moved down by one
            // pixel.
            shadow.setBounds(v.getLeft() - paddingShadow, v.getTop() - paddingShadow + 1,
                    v.getRight() + paddingShadow, v.getBottom() + paddingShadow);
            shadow.draw(c);
        }
    }

    static long getLongPressTimeOut() {
        return longPressTimeOut;
    }

    static String getTileBackgroundEffect() {
        return tileBackgroundEffect;
    }

    static void init(Context context) {
        // The press effect lasts the pressed-state duration plus the long-press timeout.
        longPressTimeOut = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getLongPressTimeout();
        tileBackgroundEffect = P.resolveTileBackgroundEffect(context);
        // The shadow drawable matches Tile.roundOn as it stands when init runs, and it is cached
        // until init runs again.
        shadow = context.getResources().getDrawable(Tile.roundOn ? R.drawable.bg_round_shadow : R.drawable.bg_rect_shadow);
        paddingShadow = (int)U.pixelFromDp(context, 3);
    }
}
