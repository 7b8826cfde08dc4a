/*
 * Base of the launcher's square tiles, with the look they share: the tile size and spacing, round
 * or square corners, shadows, the style colours (style n picks colour n of a fixed set) and the
 * text colour that goes with each. A tile fills its background with its style colour, or, when it
 * draws the effect only and a background effect is on, with the effect (Effector); then its
 * content, the foreground, a focus frame and the growing press effect while pressed.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class Tile extends View {
    static boolean roundOn;
    static boolean shadowOn;
    static RectF rectF = new RectF();
    static float roundRadius;

    private static final int[] STYLE_COLORS = {
            0xFF000000, 0xFF1565C0, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F, 0xFF4E342E,
            0xFF37474F, 0xFFAD1457, 0xFF283593, 0xFF558B2F, 0xFFF9A825, 0xFF0277BD, 0xFFFFFFFF, 0xFF9E9E9E};

    private static Paint paintClear;
    private static Drawable foreground;

    private final Paint paintStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFocus = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int style = 13;
    protected boolean effectOnly;
    private boolean focusEffect;
    private boolean forcePressingEffect;
    private long pressStartTime;

    public Tile(Context context) {
        super(context);
        paintFocus.setStyle(Paint.Style.STROKE);
        paintFocus.setStrokeWidth(U.pixelFromDp(context, 2));
        paintFocus.setColor(0xFFFFFFFF);
    }

    /**
     * Reads the tiles' corner and shadow settings ("tileRound", "tileShadow"); the home screen
     * calls it before its tiles draw.
     */
    static void init(Context context) {
        roundOn = P.getBoolean(context, "tileRound", false);
        shadowOn = P.getBoolean(context, "tileShadow", false);
        roundRadius = U.pixelFromDp(context, 6);
    }

    /**
     * A quarter of the screen's shorter side.
     */
    public static int getTileSize(Context context) {
        Point pt = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(pt);
        return Math.min(pt.x, pt.y) / 4;
    }

    public static float getTileSpacing(Context context) {
        return U.pixelFromDp(context, 2);
    }

    public static Paint getPaintClear() {
        if (paintClear == null) {
            paintClear = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paintClear;
    }

    /**
     * A light sheen over the top of each tile when "tileForeground" is on, else null.
     */
    public static Drawable getTileForeground(Context context) {
        if (!P.getBoolean(context, "tileForeground", false))
            return null;
        if (foreground == null)
            foreground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x40FFFFFF, 0x00FFFFFF});
        return foreground;
    }

    static int getStyleColor(int style) {
        return STYLE_COLORS[Math.abs(style) % STYLE_COLORS.length];
    }

    /**
     * White on dark style colours, black on light ones.
     */
    public static int getTileTextColor(Context context, int style) {
        int c = getStyleColor(style);
        double luminance = (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255;
        return luminance > 0.6 ? Color.BLACK : Color.WHITE;
    }

    public static void applyTileTextShadow(TextView text) {
        if (shadowOn)
            text.setShadowLayer(2, 1, 1, 0xA0000000);
        else
            text.setShadowLayer(0, 0, 0, 0);
    }

    public void enableFocusEffect(boolean enable) {
        if (focusEffect != enable) {
            focusEffect = enable;
            invalidate();
        }
    }

    public void setEffectOnly(boolean effectOnly) {
        this.effectOnly = effectOnly;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setForcePressingEffect(boolean force) {
        forcePressingEffect = force;
    }

    /**
     * True while the tile shows the effect in place of its style colour.
     */
    boolean drawsEffectOnly() {
        return effectOnly && !"0".equals(Effector.getTileBackgroundEffect());
    }

    /**
     * The colour the tile's text takes: that of style 0 over an effect, else its style's.
     */
    int getTextColor() {
        return getTileTextColor(getContext(), drawsEffectOnly() ? 0 : style);
    }

    public abstract void onClick();

    /**
     * Draws the tile's content (icon, picture, label) inside the padding.
     */
    protected abstract void drawContent(Canvas canvas, int pad);

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed && (forcePressingEffect || isClickable())) {
            pressStartTime = System.currentTimeMillis();
        } else
            pressStartTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pad = (int) getTileSpacing(getContext());
        if (drawsEffectOnly()) {
            Effector.drawBgEffect(canvas, this, pad);
        } else {
            paintStyle.setColor(getStyleColor(style));
            rectF.set(pad, pad, getWidth() - pad, getHeight() - pad);
            if (roundOn)
                canvas.drawRoundRect(rectF, roundRadius, roundRadius, paintStyle);
            else
                canvas.drawRect(rectF, paintStyle);
        }
        drawContent(canvas, pad);
        Effector.drawFgEffect(canvas, this, pad);
        if (focusEffect) {
            canvas.drawRect(pad, pad, getWidth() - pad, getHeight() - pad, paintFocus);
        }
        if (pressStartTime > 0 && Effector.drawPressEffect(canvas, this, pad, pressStartTime))
            postInvalidateOnAnimation();
    }
}
