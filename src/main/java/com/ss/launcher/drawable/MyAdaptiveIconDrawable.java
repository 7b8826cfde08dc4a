/*
 * Adaptive icon drawable that clips its background and foreground layers to a shape supplied by a
 * PathFactory. On the first draw after the bounds or the factory change, it renders the path as an
 * alpha mask and draws both layers into an offscreen bitmap whose shorter side is at least
 * MIN_BITMAP_SIZE. It then paints the mask through a shader of that bitmap, scaled back to the
 * bounds. Without a factory, or when the factory returns no path, the platform's own drawing is
 * used.
 */
package com.ss.launcher.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

public class MyAdaptiveIconDrawable extends AdaptiveIconDrawable {
    private static final int MIN_BITMAP_SIZE = 192;

    private PathFactory pathFactory;

    private Bitmap bmLayer;
    private Bitmap bmMask;
    private BitmapShader bmShader;
    private Paint paint;

    public MyAdaptiveIconDrawable(Drawable backgroundDrawable, Drawable foregroundDrawable) {
        super(backgroundDrawable, foregroundDrawable);

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public MyAdaptiveIconDrawable(Drawable backgroundDrawable, Drawable foregroundDrawable, PathFactory pathFactory) {
        this(backgroundDrawable, foregroundDrawable);
        setPathFactory(pathFactory);
    }

    /**
     * Upscale factor for the offscreen bitmaps: bounds of 96x120 give 192/96 = 2.0, while bounds
     * whose shorter side is 192 or more give 1.
     */
    private float getScale(Rect b) {
        int length;
        if (b.width() < b.height()) {
            length = b.width();
            if (length >= MIN_BITMAP_SIZE) return 1;
        } else {
            length = b.height();
            if (length >= MIN_BITMAP_SIZE) return 1;
        }

        return MIN_BITMAP_SIZE / (float) length;
    }

    private void updateBitmaps() {
        // Cached until onBoundsChange or setPathFactory clears bmMask.
        if (bmMask == null) {
            Rect b = getBounds();
            float scale = getScale(b);
            int width = (int) (b.width() * scale);
            int height = (int) (b.height() * scale);

            // The path is built at the enlarged size so the mask edge keeps its detail.
            Path path = pathFactory != null ? pathFactory.createPath(width, height) : null;
            if (path == null) return;

            this.bmMask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            this.bmLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas tmpCanvas = new Canvas();
            tmpCanvas.setBitmap(bmMask);

            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            tmpCanvas.drawPath(path, paint);

            tmpCanvas.setBitmap(bmLayer);
            tmpCanvas.save();
            // The layers draw at their normal bounds, so scaling the canvas makes them fill the
            // enlarged layer bitmap.
            tmpCanvas.scale(scale, scale);

            Drawable back = getBackground();
            if (back != null) back.draw(tmpCanvas);
            Drawable front = getForeground();
            if (front != null) front.draw(tmpCanvas);
            tmpCanvas.restore();

            // Forces draw to wrap the new layer bitmap in a fresh shader.
            bmShader = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        updateBitmaps();

        if (bmMask == null) {
            super.draw(canvas);
            return;
        }

        if (bmShader == null) {
            bmShader = new BitmapShader(bmLayer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setShader(bmShader);
        }
        Rect b = getBounds();
        float scale = getScale(b);

        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(1 / scale, 1 / scale);
        // An ALPHA_8 bitmap drawn with a shader paint takes its colour from the shader, so layer
        // pixels show only where the mask is opaque. The 1/scale factor shrinks the enlarged
        // bitmaps back, so at scale 2 a 192 px bitmap fills 96 px bounds.
        canvas.drawBitmap(bmMask, 0, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Drops the cached bitmaps so the next draw rebuilds them at the new size.
        bmLayer = null;
        bmMask = null;
        bmShader = null;
    }

    public void setPathFactory(PathFactory pathFactory) {
        // A null factory makes draw fall back to the plain adaptive icon.
        this.pathFactory = pathFactory;

        bmLayer = null;
        bmMask = null;
        bmShader = null;
    }
}
